/*
 * Bridges Android WebView callbacks to the challenge presenter, passing on every finished page URL
 * and every load error description alongside the base client's own handling.
 */
package app.author.today.cloudflare_webview.presentation.data

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView as AndroidWebView
import app.author.today.cloudflare_webview.presentation.contract.WebView
import app.author.today.net.processing.AtWebViewClientBase

internal class CloudFlareWebViewClient(
    private val presenter: WebView.Presenter,
) : AtWebViewClientBase() {

    override fun onPageFinished(view: AndroidWebView, url: String) {
        super.onPageFinished(view, url)

        presenter.onPageFinished(url = url)
    }

    /**
     * In this older callback form, the presenter is notified before the base class runs.
     */
    override fun onReceivedError(
        view: AndroidWebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?,
    ) {
        presenter.onError(description = description)

        super.onReceivedError(
            view,
            errorCode,
            description,
            failingUrl,
        )
    }

    /**
     * Android also invokes this request-based form for subresource failures. A null description is
     * passed on as null, so the presenter reloads without showing a message.
     */
    override fun onReceivedError(
        view: AndroidWebView?,
        request: WebResourceRequest?,
        error: WebResourceError?,
    ) {
        super.onReceivedError(
            view,
            request,
            error
        )

        presenter.onError(description = error?.description?.toString())
    }
}
