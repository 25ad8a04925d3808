/*
 * Declares the contract between a screen hosting an Android WebView and its presenter, built on
 * the Moxy MVP library. The presenter receives page lifecycle callbacks, back presses, downloads
 * and menu actions through its abstract methods. It answers by calling View methods, which pass
 * through a Moxy view state that queues each call according to its strategy. Screen status travels
 * as three sealed state hierarchies: page loading, reading history and the floating action button.
 */
package app.author.today.webview.presentation.contract

import android.net.Uri
import app.author.today.feature_history_api.data.entity.HistoryEntity
import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import app.author.today.main_api.presentation.toolbar.Toolbar
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

interface WebView {
    /**
     * Every View method without its own annotation inherits this strategy: only the latest call of
     * each method stays queued and is replayed when a view reattaches, so showToolbar and the
     * three on...State methods restore the current screen after recreation.
     */
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        fun showToolbar(variant: Toolbar.ToolbarVariants)

        /**
         * One-shot effects such as navigation, dialogs and messages use OneExecutionStateStrategy,
         * so they run once and are not replayed after the view is recreated; if no view is
         * attached, they wait in the queue until one is.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun invalidateWebView()

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showRetryMessage(message: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun sendEmail(email: String)
        fun onFabState(state: FabState)
        fun onWebViewState(state: WebViewState)
        fun onHistoryState(state: HistoryState)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun onAlertMessage(message: String)
        fun canNavigateToBackForce(can: Boolean)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun goToUrl(url: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showOpenWorkDialog(id: Int)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun goToExternalBrowser(url: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showErrorMessage(message: String)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showGoToOfflinePrompt()
    }

    /**
     * Implementations reach View through BasePresenter's view state; the WebView client callbacks
     * below declare nullable view and url, so implementations must cope with null.
     */
    abstract class Presenter : BasePresenter<View>() {
        abstract fun onStart()
        abstract fun onPermissionResult(granted: Boolean)
        abstract fun onPageStarted(view: android.webkit.WebView?, url: String?)
        abstract fun onPageFinished(view: android.webkit.WebView?, url: String?)
        abstract fun onProgressChanged(newProgress: Int)
        abstract fun onReceivedError(url: String?, description: String?, errorCode: Int?)
        abstract fun refresh()
        abstract fun onDownloadStart(url: String, contentDisposition: String, mimeType: String)
        abstract fun onBackPressed()
        abstract fun shouldOverrideUrlLoading(uri: Uri): Boolean
        /** Returns true when the url is opened elsewhere and the WebView should not load it. */
        abstract fun shouldOpenExternally(url: String): Boolean
        abstract fun goToPreferences()
        abstract fun onWorkDialogRequested(workId: Int)
        abstract fun goToRegister()
        abstract fun logout()

        // purchaseWorkId is null when the task is not tied to a work purchase
        abstract fun init(taskDestination: String?, purchaseWorkId: Int?)
        abstract fun deleteHistoryItem(workId: Int)
        abstract fun onFabClicked()
        abstract fun onLibraryClicked()
    }

    /**
     * Loading carries the progress and whether it follows an earlier Error, ContentLoaded marks a
     * finished page, and Error holds a message plus whether the library button should be offered.
     */
    sealed class WebViewState {

        class Loading(
            val progress: Int,
            val afterError: Boolean
        ) : WebViewState()

        object ContentLoaded : WebViewState()

        class Error(
            val message: String,
            val isLibraryButtonEnabled: Boolean
        ) : WebViewState()
    }

    /**
     * Content carries the recent works to list, while Loading and Error carry no data.
     */
    sealed class HistoryState {
        class Content(val lastWorks: List<HistoryEntity>) : HistoryState()
        object Loading : HistoryState()
        object Error : HistoryState()
    }

    /**
     * Nothing hides the action; Action carries the url, the description and the icon resource id
     * for the button.
     */
    sealed class FabState {
        object Nothing : FabState()
        class Action(
            val actionUrl: String,
            val actionDescription: String,
            val actionIconResId: Int
        ) : FabState()

    }
}
