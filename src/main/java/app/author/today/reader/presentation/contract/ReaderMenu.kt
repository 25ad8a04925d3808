/*
 * Defines the contract between the reader menu's presenter and its view. The view receives one
 * state per menu section (the whole menu, like, library status, comments, rewards and marks) and a
 * few one-time commands, while the presenter receives the user's actions on the menu.
 */
package app.author.today.reader.presentation.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.work.WorkLikeInfo
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.reader.domain.entity.ReaderMenuCommentInfo
import app.author.today.reader.domain.entity.ReaderMenuRewardInfo
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution

interface ReaderMenu {

    /**
     * By default each setter keeps only its latest call for replay, so a view that attaches again
     * sees the current state of every section.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {

        fun setMenuState(state: MenuState)

        fun setLikeState(state: LikeState)

        fun setStatusState(state: StatusState)

        fun setCommentsState(state: CommentsState)

        fun setRewardState(state: RewardState)

        /**
         * Marks have no loading state; their availability is a plain flag passed with the two
         * lists.
         */
        fun setMarksState(isAvailable: Boolean, currentMarks: List<MarkEntity>, allMarks: List<MarkEntity>)

        /**
         * OneExecution overrides the default for the three calls marked with it: each runs once
         * and is not replayed after the view is recreated.
         */
        @OneExecution
        fun setCurrentStatus(status: WorkLibraryStatus)

        @OneExecution
        fun showMessage(message: String, isError: Boolean, action: Pair<String, () -> Unit>? = null)

        @OneExecution
        fun showReport()
    }

    /**
     * Each section has its own sealed state and can load on its own. Only the whole menu has an
     * error case.
     */
    sealed class MenuState {
        object OnLoading : MenuState()
        object OnContent : MenuState()
        class OnError(val error: String) : MenuState()
    }

    sealed class LikeState {
        object OnLoading : LikeState()

        /** fromUser is true only for a change the user made, so the view may animate it. */
        class OnContent(val likeInfo: WorkLikeInfo, val fromUser: Boolean) : LikeState()
    }

    sealed class StatusState {
        object OnLoading : StatusState()
        class OnContent(val status: WorkLibraryStatus) : StatusState()
    }

    sealed class CommentsState {
        object OnLoading : CommentsState()
        class OnContent(val info: ReaderMenuCommentInfo) : CommentsState()
    }

    sealed class RewardState {
        object OnLoading : RewardState()
        class OnContent(val info: ReaderMenuRewardInfo) : RewardState()
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun setWorkId(workId: Int)
        abstract fun openWebPage()
        abstract fun openWebPageAlternate()
        abstract fun goToWorkPage()
        abstract fun makeReport()
        abstract fun onLike()
        abstract fun updateMarks(newMarks: List<MarkEntity>)
        abstract fun updateStatus(status: WorkLibraryStatus)
    }

    /**
     * The empty companion object lets other code declare extensions on ReaderMenu itself.
     */
    companion object
}
