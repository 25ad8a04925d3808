/*
 * Gives Moxy a new recording view state for the CloudFlare check presenter each time one is
 * requested.
 */
package app.author.today.cloudflare_webview.presentation.presenter

import app.author.today.cloudflare_webview.presentation.contract.`WebView$View$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

class `WebViewPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `WebView$View$$State`()
    }
}
