/*
 * Implements WebView.View as a Moxy view state that records each view call as a command and
 * forwards it to every attached view. Each method follows the same order: build a ViewCommand
 * tagged with the method name and its strategy, and hand it to beforeApply so the strategy updates
 * the queue. It then returns early when no view is attached, calls the method on each view, and
 * finally calls afterApply so the strategy can keep or drop the command. The queue is owned by
 * MvpViewState, which replays it to views that attach later.
 */
package app.author.today.webview.presentation.contract

import app.author.today.main_api.presentation.toolbar.Toolbar
import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Records view commands and replays them to every attached [WebView.View].
 */
open class `WebView$View$$State` : MvpViewState<WebView.View>(), WebView.View {
    /**
     * Holds the argument so apply can repeat the exact call on a view that attaches later;
     * AddToEndSingleStrategy uses the tag "showToolbar" to find and replace an earlier toolbar
     * command.
     */
    inner class ShowToolbarCommand(val variant: Toolbar.ToolbarVariants) :
        ViewCommand<WebView.View>("showToolbar", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WebView.View) = view.showToolbar(variant)
    }

    /**
     * A second call with another variant replaces the first in the queue, so a reattaching view
     * sees only the latest toolbar.
     */
    override fun showToolbar(variant: Toolbar.ToolbarVariants) {
        val command = ShowToolbarCommand(variant)
        // beforeApply must run before the no-view check, otherwise calls made while no view is
        // attached would be lost instead of replayed later.
        viewCommands.beforeApply(command)

        // With no view attached, the command stays queued and afterApply is skipped; Moxy applies
        // it when a view attaches.
        if (hasNotView()) return

        views.forEach { it.showToolbar(variant) }

        // For AddToEndSingleStrategy, afterApply leaves the command queued for replay; for
        // OneExecutionStateStrategy, it removes the command so it never runs twice.
        viewCommands.afterApply(command)
    }

    /**
     * Takes no arguments, so every instance means the same action; its one-shot strategy removes
     * it once a view has run it.
     */
    inner class InvalidateWebViewCommand :
        ViewCommand<WebView.View>("invalidateWebView", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebView.View) = view.invalidateWebView()
    }

    /**
     * Called while no view is attached, the invalidation waits in the queue and runs on the next
     * attach, but not on any attach after that.
     */
    override fun invalidateWebView() {
        val command = InvalidateWebViewCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.invalidateWebView() }

        viewCommands.afterApply(command)
    }

    inner class ShowRetryMessageCommand(val message: String) :
        ViewCommand<WebView.View>("showRetryMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebView.View) = view.showRetryMessage(message)
    }

    /**
     * Each message is its own one-shot command, so two calls made while detached queue two
     * messages, and both are shown on attach.
     */
    override fun showRetryMessage(message: String) {
        val command = ShowRetryMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showRetryMessage(message) }

        viewCommands.afterApply(command)
    }

    inner class SendEmailCommand(val email: String) :
        ViewCommand<WebView.View>("sendEmail", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebView.View) = view.sendEmail(email)
    }

    /**
     * The email action fires once and is not repeated when the view is recreated.
     */
    override fun sendEmail(email: String) {
        val command = SendEmailCommand(email)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.sendEmail(email) }

        viewCommands.afterApply(command)
    }

    inner class OnFabStateCommand(val state: WebView.FabState) :
        ViewCommand<WebView.View>("onFabState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WebView.View) = view.onFabState(state)
    }

    /**
     * Only the latest FabState is kept, so replay after recreation shows the current button rather
     * than every earlier state.
     */
    override fun onFabState(state: WebView.FabState) {
        val command = OnFabStateCommand(state)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.onFabState(state) }

        viewCommands.afterApply(command)
    }

    inner class OnWebViewStateCommand(val state: WebView.WebViewState) :
        ViewCommand<WebView.View>("onWebViewState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WebView.View) = view.onWebViewState(state)
    }

    /**
     * Whichever of Loading, ContentLoaded or Error was sent last is the one replayed to a
     * recreated view.
     */
    override fun onWebViewState(state: WebView.WebViewState) {
        val command = OnWebViewStateCommand(state)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.onWebViewState(state) }

        viewCommands.afterApply(command)
    }

    /**
     * The override names its parameter canNavigateBack rather than can, which only affects
     * named-argument calls; the tag string still matches the interface method.
     */
    inner class CanNavigateToBackForceCommand(val canNavigateBack: Boolean) :
        ViewCommand<WebView.View>(
            "canNavigateToBackForce",
            AddToEndSingleStrategy::class.java
        ) {
        override fun apply(view: WebView.View) = view.canNavigateToBackForce(canNavigateBack)
    }

    override fun canNavigateToBackForce(canNavigateBack: Boolean) {
        val command = CanNavigateToBackForceCommand(canNavigateBack)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.canNavigateToBackForce(canNavigateBack) }

        viewCommands.afterApply(command)
    }

    inner class OnHistoryStateCommand(val state: WebView.HistoryState) :
        ViewCommand<WebView.View>("onHistoryState", AddToEndSingleStrategy::class.java) {
        override fun apply(view: WebView.View) = view.onHistoryState(state)
    }

    /**
     * The latest Content, Loading or Error replaces any earlier history state in the queue.
     */
    override fun onHistoryState(state: WebView.HistoryState) {
        val command = OnHistoryStateCommand(state)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.onHistoryState(state) }

        viewCommands.afterApply(command)
    }

    inner class OnAlertMessageCommand(val message: String) :
        ViewCommand<WebView.View>("onAlertMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebView.View) = view.onAlertMessage(message)
    }

    override fun onAlertMessage(message: String) {
        val command = OnAlertMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.onAlertMessage(message) }

        viewCommands.afterApply(command)
    }

    inner class GoToUrlCommand(val url: String) :
        ViewCommand<WebView.View>("goToUrl", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebView.View) = view.goToUrl(url)
    }

    /**
     * A navigation request sent while detached runs once when a view attaches, so later
     * recreations do not navigate again.
     */
    override fun goToUrl(url: String) {
        val command = GoToUrlCommand(url)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.goToUrl(url) }

        viewCommands.afterApply(command)
    }

    inner class ShowOpenWorkDialogCommand(val workId: Int) :
        ViewCommand<WebView.View>("showOpenWorkDialog", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebView.View) = view.showOpenWorkDialog(workId)
    }

    /**
     * The work id is passed unchanged to the dialog, and the dialog opens only once.
     */
    override fun showOpenWorkDialog(workId: Int) {
        val command = ShowOpenWorkDialogCommand(workId)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showOpenWorkDialog(workId) }

        viewCommands.afterApply(command)
    }

    inner class GoToExternalBrowserCommand(val url: String) :
        ViewCommand<WebView.View>("goToExternalBrowser", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebView.View) = view.goToExternalBrowser(url)
    }

    /**
     * Opening an external browser is a one-shot effect, so rotation does not reopen it.
     */
    override fun goToExternalBrowser(url: String) {
        val command = GoToExternalBrowserCommand(url)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.goToExternalBrowser(url) }

        viewCommands.afterApply(command)
    }

    inner class ShowErrorMessageCommand(val message: String) :
        ViewCommand<WebView.View>("showErrorMessage", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebView.View) = view.showErrorMessage(message)
    }

    /**
     * Each error message is queued separately and shown once.
     */
    override fun showErrorMessage(message: String) {
        val command = ShowErrorMessageCommand(message)
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showErrorMessage(message) }

        viewCommands.afterApply(command)
    }

    inner class ShowGoToOfflinePromptCommand :
        ViewCommand<WebView.View>("showGoToOfflinePrompt", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebView.View) = view.showGoToOfflinePrompt()
    }

    /**
     * Like the other one-shot commands, the prompt is queued even with no view attached and is
     * shown exactly once.
     */
    override fun showGoToOfflinePrompt() {
        val command = ShowGoToOfflinePromptCommand()
        viewCommands.beforeApply(command)

        if (hasNotView()) return

        views.forEach { it.showGoToOfflinePrompt() }

        viewCommands.afterApply(command)
    }
}
