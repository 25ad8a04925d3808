/*
 * Contract for intercepting WebView resource requests; view, request and the returned response may
 * all be null.
 */
package app.author.today.net.processing

import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView

interface WebViewRequestsInterceptor {
    fun interceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse?
}
