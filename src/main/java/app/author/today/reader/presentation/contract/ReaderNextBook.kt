/*
 * Declares the contract for the next-book screen: a Moxy view that renders a loading, content or
 * error State plus one-shot messages, and an abstract presenter bound to one work id that the view
 * drives with actions such as liking, marking read or changing library status.
 */
package app.author.today.reader.presentation.contract

import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.reader.presentation.view_models.NextBookScreenViewModel
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType
import moxy.viewstate.strategy.alias.OneExecution

interface ReaderNextBook {

    /**
     * Methods without their own annotation, here only setState, use AddToEndSingleStrategy, so
     * only the latest state is replayed to a view that reattaches.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {

        fun setState(state: State)

        /**
         * One-shot: delivered once, then dropped from the replay queue, so a reattached view does
         * not repeat it.
         */
        @OneExecution
        fun showMessage(message: String, isError: Boolean)

        @OneExecution
        fun showError(error: String)

        @OneExecution
        fun showOnboardAnimationIfNeed()
    }

    sealed class State {
        object OnLoading : State()
        data class OnContent(val viewModel: NextBookScreenViewModel) : State()
        /**
         * Unlike OnContent this is a plain class, so two errors with the same text are not equal.
         */
        class OnError(val error: String) : State()
    }

    /**
     * The work id is fixed when the presenter is built; openBookPage and openReader still
     * take their own id.
     */
    abstract class Presenter(
        val workId: Int
    ) : BasePresenter<View>() {

        abstract fun markAsRead()
        abstract fun toggleLike()

        abstract fun updateLibraryStatus(status: WorkLibraryStatus)
        abstract fun openBookPage(workId: Int)
        abstract fun openReader(workId: Int)
        abstract fun showMarks(marks: List<MarkEntity>)

        abstract fun readNextWork()
        abstract fun loadContent()
    }

    companion object
}
