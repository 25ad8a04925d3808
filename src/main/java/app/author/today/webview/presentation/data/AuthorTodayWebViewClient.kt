/*
 * Bridges WebView navigation callbacks to the presenter on top of AtWebViewClientBase. Page start,
 * page finish and both error callbacks are reported to the presenter. Every intercepted resource
 * URL is passed to shouldOverrideUrlLoading. The presenter's shouldOpenExternally result decides
 * whether a navigation is taken away from the WebView.
 */
package app.author.today.webview.presentation.data

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import app.author.today.net.processing.AtWebViewClientBase
import app.author.today.webview.presentation.contract.WebView

class AuthorTodayWebViewClient(
    private val presenter: WebView.Presenter
) : AtWebViewClientBase() {

    override fun onPageFinished(view: android.webkit.WebView, url: String?) {
        presenter.onPageFinished(view, url)
    }

    override fun onPageStarted(view: android.webkit.WebView, url: String?, favicon: Bitmap?) {
        // The base class handles the page start before the presenter is told.
        super.onPageStarted(view, url, favicon)
        presenter.onPageStarted(view, url)
    }

    override fun onReceivedError(
        view: android.webkit.WebView?,
        errorCode: Int,
        description: String?,
        failingUrl: String?
    ) {
        // Legacy error callback: the presenter gets the failing URL before the base class runs.
        presenter.onReceivedError(failingUrl, description, errorCode)
        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    override fun shouldInterceptRequest(
        view: android.webkit.WebView?,
        request: WebResourceRequest?
    ): WebResourceResponse? {

        // Every resource request reaches the presenter here, not only top-level navigations, while
        // the response still comes from the base class.
        request?.url?.let { presenter.shouldOverrideUrlLoading(it) }
        return super.shouldInterceptRequest(view, request)
    }

    /**
     *  override for android prior to N
     */
    override fun shouldOverrideUrlLoading(view: android.webkit.WebView, url: String): Boolean {
        // Returning true stops the WebView from loading the URL itself.
        return presenter.shouldOpenExternally(url)
    }

    /**
     *  override for android N+
     */
    override fun shouldOverrideUrlLoading(
        view: android.webkit.WebView,
        request: WebResourceRequest
    ): Boolean {
        return presenter.shouldOpenExternally(request.url.toString())
    }

    @TargetApi(Build.VERSION_CODES.M)
    override fun onReceivedError(
        view: android.webkit.WebView?, request: WebResourceRequest?,
        error: WebResourceError?
    ) {

        // A null request or error becomes the text "null" through toString, while errorCode stays
        // nullable.
        presenter.onReceivedError(
            url = request?.url.toString(),
            description = error?.description.toString(),
            errorCode = error?.errorCode
        )

        super.onReceivedError(view, request, error)
    }
}
