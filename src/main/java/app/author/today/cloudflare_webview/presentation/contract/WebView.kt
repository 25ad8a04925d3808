/*
 * Defines the Moxy contract between the challenge screen and its presenter. The presenter tells
 * the view to load the challenge or show an error, and the view and its web client report page
 * completions and errors back.
 */
package app.author.today.cloudflare_webview.presentation.contract

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.OneExecutionStateStrategy
import moxy.viewstate.strategy.StateStrategyType

internal interface WebView {
    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {
        /**
         * Both view commands run once and are not replayed when the view reattaches, unlike the
         * interface default, which keeps the last call.
         */
        @StateStrategyType(OneExecutionStateStrategy::class)
        fun showError(message: String?)

        @StateStrategyType(OneExecutionStateStrategy::class)
        fun loadChallenge(
            url: String,
            html: String,
        )
    }

    abstract class Presenter : BasePresenter<View>() {
        abstract fun startChallenge(
            url: String,
            html: String,
            userAgent: String,
            hostWithScheme: String
        )

        abstract fun releaseCookies()

        abstract fun onPageFinished(url: String)

        abstract fun onError(description: String?)
    }
}
