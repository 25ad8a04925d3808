/*
 * Supplies Moxy with the view state that buffers the WebView presenter's commands.
 */
package app.author.today.webview.presentation.presenter

import app.author.today.webview.presentation.contract.`WebView$View$$State`
import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

open class `WebViewPresenter$$ViewStateProvider` : ViewStateProvider() {

    override fun getViewState(): MvpViewState<out MvpView> {
        return `WebView$View$$State`()
    }
}
