/*
 * Declares the contract for the book page screen. Nested sealed State types describe everything
 * the view can render, Presenter lists the actions the screen can request, and View lists the
 * commands sent back to the screen. The whole screen is described by one State passed to
 * View.onState, which nests the comments, series and recommendations sub-states. One-off effects
 * such as messages, dialogs and navigation are separate View methods.
 */
package app.author.today.book_page_impl.presentation

import app.author.today.book_page_impl.presentation.book_page_event.BookPageEventHandler
import app.author.today.core.messages.MessageManager
import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.core_shared_entities.entity.Series
import app.author.today.core_shared_entities.entity.WorkPreview
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.enums.MarkEntity
import app.author.today.core_shared_entities.entity.work.WorkDetails
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.entity.work.WorkRecommendationEntity
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.widgets.layout.ErrorState

import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

/**
 * Acts as a namespace for the nested screen types; it declares no abstract members of its own,
 * only a companion holding queryKeys.
 */
abstract class BookPage {
    /**
     * Exactly one of these describes the whole screen at a time: content, error or loading.
     */
    sealed class State {
        /**
         * A plain class rather than a data class, so two OnContent values with equal fields still
         * compare unequal and have no copy method. marksAvailable is kept apart from allMarks, so
         * a non-empty mark list can still be flagged as unavailable.
         */
        class OnContent(
            val workDetails: WorkDetails,
            val commentsState: CommentsState,
            val seriesState: SeriesState,
            val recommendationsState: RecommendationsState,
            val downloading: Boolean,
            val allMarks: List<MarkEntity>,
            val marksAvailable: Boolean
        ) : State()

        /**
         * withOpenAuthors has nullable entries, so readers must handle null authors inside the
         * list as well as an empty list.
         */
        class OnError(
            val errorMessage: String,
            val withOpenInBrowser: Boolean,
            val withOpenAuthors: List<Author?>,
            val errorType: ErrorState.ErrorType
        ) : State()

        object OnLoading : State()
    }

    /**
     * Every subclass fixes or overrides showPreferencesButton, so it can be read from any
     * recommendations state without matching on the type; Empty always reports false.
     */
    sealed class RecommendationsState(open val showPreferencesButton: Boolean) {
        object Empty : RecommendationsState(showPreferencesButton = false)

        data class OnLoadingWithItems(
            val items: List<WorkRecommendationEntity>,
            override val showPreferencesButton: Boolean
        ) : RecommendationsState(showPreferencesButton)

        /**
         * Holds no items, only how many placeholders to show; count is 15 unless set.
         */
        data class OnPlaceholderLoading(
            override val showPreferencesButton: Boolean,
            val count: Int = 15
        ) : RecommendationsState(showPreferencesButton)

        /**
         * Items and a nullable error message sit side by side, so a failure can be reported while
         * items are still present.
         */
        data class OnContent(
            val items: List<WorkRecommendationEntity>,
            override val showPreferencesButton: Boolean,
            val errorMessage: String?
        ) : RecommendationsState(showPreferencesButton)
    }

    /**
     * OnLoading keeps the url to load from, OnError keeps the message, and OnContent carries no
     * data.
     */
    sealed class CommentsState {
        object OnContent : CommentsState()
        data class OnLoading(val url: String) : CommentsState()
        data class OnError(val errorMessage: String) : CommentsState()
    }

    sealed class SeriesState {
        object Empty : SeriesState()

        /**
         * loading, series and errorMessage are independent fields, so a series can be held while a
         * reload runs or after it fails.
         */
        data class OnSeries(
            val loading: Boolean,
            val series: Series<WorkPreview>,
            val errorMessage: String?
        ) : SeriesState()
    }

    /**
     * Extends BasePresenter bound to View and also implements BookPageEventHandler, so a concrete
     * presenter must supply both sets of methods.
     */
    abstract class Presenter : BasePresenter<View>(), BookPageEventHandler {
        abstract fun changeLibraryStatus(workLibraryStatus: WorkLibraryStatus)
        abstract fun downloadFormat(format: WorkFileFormat)
        abstract fun openUri(uri: String?)

        abstract fun onCommentsChanged(hasComment: Boolean)
        abstract fun loadRecommendations(workId: Int, queryParams: Map<String, String>)
        abstract fun loadComments(callback: BeforeLoadCommentsHandler)
        abstract fun loadWork(workId: Int)
        abstract fun refresh()
        abstract fun openAuthor(authorUserName: String?)
        abstract fun hasMoreComments(): Boolean
        abstract fun onShareClick()
        abstract fun shouldOverrideUrl(url: String): Boolean
        abstract fun isLibraryAvailable(): Boolean
        abstract fun onError(errorCode: Int?)
        abstract fun onCommentsLoaded()
        abstract fun onCopyClick()
        abstract fun goToLogin()
    }

    /**
     * The interface-wide strategy delivers each command once; if no view is attached, the command
     * waits until one attaches and is then dropped.
     */
    @StateStrategyType(OneExecutionStateStrategy::class)
    interface View : BaseView {
        /**
         * Overrides the interface default so only the latest State is kept and replayed whenever a
         * view reattaches.
         */
        @StateStrategyType(AddToEndSingleStrategy::class)
        fun onState(state: State)
        fun clearOrderId()
        fun showMessage(
            message: String,
            isError: Boolean,
            action: Pair<String, () -> Unit>?,
            duration: MessageManager.Duration = MessageManager.Duration.LONG
        )
        fun copyLinkToClipboard()
        fun openInBrowser()
        /**
         * onCancel defaults to null, so callers may ask for confirmation without a cancel
         * callback.
         */
        fun navigateConfirmation(navigate: () -> Unit, onCancel: (() -> Unit)? = null)
        fun showDownloadQuestionsDialog(format: WorkFileFormat)
        fun scrollToComments()
        fun requestUriForSaveFile(filename: String, format: WorkFileFormat)

        fun openStatusDialog(status: WorkLibraryStatus, format: WorkFormat)
        fun showReportDialog(id: Int)
        fun openContent(workId: Int)
        fun share()
    }

    interface BeforeLoadCommentsHandler {
        fun onBeforeLoadComments()
    }

    companion object {
        /**
         * A fixed set of four query-parameter keys shared through the companion, so checks against
         * it are membership tests on one instance.
         */
        val queryKeys = setOf("c", "sorting", "page", "th")
    }
}
