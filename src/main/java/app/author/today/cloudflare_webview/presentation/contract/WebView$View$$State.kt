/*
 * Each command goes to viewCommands before any view is reached, so a command sent while no view is
 * attached stays queued for later. With views present it is applied to each of them and then
 * passed to afterApply. Under OneExecutionStateStrategy it then leaves the queue, so it runs once
 * rather than on every reattach.
 */
package app.author.today.cloudflare_webview.presentation.contract

import moxy.viewstate.MvpViewState
import moxy.viewstate.ViewCommand
import moxy.viewstate.strategy.OneExecutionStateStrategy

/**
 * Records the CloudFlare check screen's commands and replays them to a view that attaches later.
 */
internal class `WebView$View$$State` : MvpViewState<WebView.View>(), WebView.View {

    override fun showError(message: String?) {
        val command = ShowErrorCommand(message)
        viewCommands.beforeApply(command)
        // Returning here skips afterApply, which leaves the command queued for the next view that
        // attaches.
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.showError(message)
        }
        viewCommands.afterApply(command)
    }

    override fun loadChallenge(url: String, html: String) {
        val command = LoadChallengeCommand(url, html)
        viewCommands.beforeApply(command)
        if (hasNotView()) {
            return
        }
        for (view in views) {
            view.loadChallenge(url, html)
        }
        viewCommands.afterApply(command)
    }

    inner class ShowErrorCommand(val message: String?) :
        ViewCommand<WebView.View>("showError", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebView.View) {
            view.showError(message)
        }
    }

    inner class LoadChallengeCommand(val url: String, val html: String) :
        ViewCommand<WebView.View>("loadChallenge", OneExecutionStateStrategy::class.java) {
        override fun apply(view: WebView.View) {
            view.loadChallenge(url, html)
        }
    }
}
