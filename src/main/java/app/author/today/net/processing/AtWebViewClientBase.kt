/*
 * Logs WebView load, SSL and renderer failures through Napier, answers HTTP auth challenges with
 * credentials from the proxy selector, and can serve GET requests itself. Interception first
 * defers to an optional WebViewRequestsInterceptor. Without one, and with proxying on, a GET whose
 * authority starts with a proxy address is re-sent through an injected OkHttpClient with the
 * WebView's headers and cookies, and the reply is wrapped for the WebView. Other requests, and
 * failed re-sends, get the default WebViewClient handling.
 */
package app.author.today.net.processing

import android.net.http.SslError
import android.webkit.CookieManager
import android.webkit.HttpAuthHandler
import android.webkit.RenderProcessGoneDetail
import android.webkit.SslErrorHandler
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import app.author.today.core.exceptions.WebViewGoneException
import app.author.today.core.exceptions.WebViewReceivedErrorException
import app.author.today.net.webViewClientQualifier

import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import io.github.aakira.napier.Napier

import okhttp3.OkHttpClient
import okhttp3.Request

import org.koin.core.KoinComponent
import org.koin.core.get

open class AtWebViewClientBase : WebViewClient(), KoinComponent {
    /**
     * Resolved on first use, and getOrNull gives null rather than throwing when Koin has no such
     * binding.
     */
    private val interceptorLazy: Lazy<WebViewRequestsInterceptor?> = lazy {
        getKoin().getOrNull<WebViewRequestsInterceptor>()
    }
    private val interceptor by interceptorLazy

    private val httpClient: OkHttpClient = get(qualifier = webViewClientQualifier)
    private val dnsProxySelector: AtDnsProxySelector = get()

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        if (error != null) {
            Napier.e("", throwable = WebViewReceivedErrorException(
                code = error.errorCode,
                description = error.description.toString(),
            ))
        }
    }

    override fun onReceivedHttpAuthRequest(view: WebView?, handler: HttpAuthHandler?, host: String?, realm: String?) {
        if (handler == null) return

        // The proxy entry must match the challenged host exactly. With no match, or with a null
        // username or password, the handler gets neither proceed nor cancel.
        val proxyData = dnsProxySelector.getProxyData().find { it.address == host } ?: return
        val login = proxyData.username
        val pass = proxyData.password

        if (login != null && pass != null) {
            handler.proceed(login, pass)
        }
    }

    override fun onReceivedSslError(view: WebView?, handler: SslErrorHandler?, error: SslError?) {
        if (error != null) {
            Napier.e("", throwable = WebViewReceivedErrorException(
                code = error.primaryError,
                description = error.url,
            ))
        }
        // The error is only logged here; the decision on the handler is left to the base class.
        super.onReceivedSslError(view, handler, error)
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        detail?.toString()?.let { Napier.e("", throwable = WebViewGoneException(it)) }
        return super.onRenderProcessGone(view, detail)
    }

    override fun shouldInterceptRequest(view: WebView?, request: WebResourceRequest?): WebResourceResponse? {
        // A registered interceptor answers every request and skips the proxy logic below. A null
        // from it lets the WebView load the URL itself.
        if (interceptor != null) {
            return interceptor?.interceptRequest(view, request)
        }
        // Authority is host plus any port, e.g. "host.example:8080", so proxy addresses are
        // matched as prefixes of that.
        val url = request?.url?.authority ?: ""

        if (request == null || request.method?.lowercase() != "get") {
            return super.shouldInterceptRequest(view, request)
        }

        if (dnsProxySelector.isUseProxy()) {
            // The return inside this lambda leaves shouldInterceptRequest, so the first matching
            // address decides the response.
            dnsProxySelector.getAddressesForProxies().forEach { address ->
                if (url.startsWith(address)) {
                    // Proxied GET requests are re-issued through OkHttp; on failure the default handling is used
                    return kotlin.runCatching {
                        val newRequest = Request.Builder()
                        val url1 = request.url.toString()
                        newRequest.url(url1)

                        for (header in request.requestHeaders)
                            newRequest.header(header.key, header.value)

                        val cookie = CookieManager.getInstance().getCookie(url1)
                        // getCookie can give null, and setting that as a header throws. The inner
                        // runCatching drops only the Cookie header and keeps the request.
                        runCatching { newRequest.header("Cookie", cookie) }

                        // A synchronous call, so it blocks the thread WebView uses to ask for this
                        // resource until the reply arrives.
                        val response = FirebasePerfOkHttpClient.execute(httpClient.newCall(newRequest.build()))
                        // Only the MIME part of Content-Type is kept, e.g. "text/html;
                        // charset=windows-1251" gives "text/html"; the charset is passed on
                        // separately, with UTF-8 when none is declared.
                        val encoding = response.header("Content-Type")
                            ?.split(";")?.firstOrNull()

                        // The reason phrase is always "OK" whatever the status code. Headers.toMap
                        // keeps only the last value of a repeated name, so of two Set-Cookie
                        // headers only the second reaches the WebView.
                        WebResourceResponse(
                            encoding,
                            response.body?.contentType()?.charset()?.name() ?: "UTF-8",
                            response.code,
                            "OK",
                            response.headers.toMap(),
                            response.body?.byteStream()
                        )
                    }.onFailure {
                        Napier.e("", throwable = it)
                    }.getOrElse {
                        // Any exception from building, sending or wrapping the request ends here
                        // after being logged.
                        super.shouldInterceptRequest(view, request)
                    }
                }
            }

        }

        // Reached when proxying is off or no proxy address prefixes the authority.
        return super.shouldInterceptRequest(view, request)
    }

    override fun onReceivedError(view: WebView?, errorCode: Int, description: String?, failingUrl: String?) {
        Napier.e("", throwable = WebViewReceivedErrorException(
            code = errorCode,
            description = "$description $failingUrl",
        ))

        super.onReceivedError(view, errorCode, description, failingUrl)
    }

    companion object
}
