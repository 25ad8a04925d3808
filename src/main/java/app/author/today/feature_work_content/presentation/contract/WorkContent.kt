/*
 * Defines the MVP contract for the work content screen. The presenter receives the work and
 * chapter to open, chapter selections, reload requests and sorting toggles, and answers with a
 * single ContentState pushed to the view. The state is either loading, an error message, or the
 * loaded content together with the current chapter and the sorting it is shown in.
 */
package app.author.today.feature_work_content.presentation.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.feature_work_content.domain.entity.ContentSorting
import app.author.today.feature_work_content.domain.entity.WorkContentInfo
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface WorkContent {
    companion object {}

    sealed class ContentState {
        object OnLoading : ContentState()

        /**
         * Carries the chapter to mark as current next to the loaded content and the sorting used
         * to present it.
         */
        class OnContent(
            val currentChapterId: Int,
            val readerContentInfo: WorkContentInfo,
            val sorting: ContentSorting,
        ) : ContentState()

        class OnError(val errorMessage: String) : ContentState()
    }

    /**
     * With AddToEndSingleStrategy, a newer setState replaces the earlier one in the replay queue,
     * so a re-attached view receives only the latest state.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {

        fun setState(state: ContentState)
    }

    abstract class Presenter : BasePresenter<View>() {

        abstract fun openWorkContent(workId: Int, chapterId: Int)

        abstract fun selectChapter(chapterId: Int)

        abstract fun reload()

        abstract fun toggleSorting()
    }
}
