package app.author.today.webview.presentation.view.webview

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

/**
 * The app's WebView: cookies (first and third party) switched on and off by property, file
 * choosers answered from the activity result, back navigation through the page history.
 */
open class AuthorTodayWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr) {

    private var fileCallback: ValueCallback<Array<Uri>>? = null

    /**
     * CookieManager is a process-wide singleton, so this switches cookies for every WebView in the
     * app, not only this one.
     */
    var cookiesEnabled: Boolean
        get() = CookieManager.getInstance().acceptCookie()
        set(value) = CookieManager.getInstance().setAcceptCookie(value)

    /**
     * Unlike the flag above, third-party acceptance is kept per WebView instance.
     */
    var thirdPartyCookiesEnabled: Boolean
        get() = CookieManager.getInstance().acceptThirdPartyCookies(this)
        set(value) = CookieManager.getInstance().setAcceptThirdPartyCookies(this, value)

    /** Loads [html] as if it came from [url], so its relative links and cookies resolve there. */
    fun loadHtml(html: String, url: String?) {
        // The null history URL leaves the page's history entry to the base URL.
        loadDataWithBaseURL(url, html, "text/html", "utf-8", null)
    }

    /** Keeps the file chooser callback until [handleActivityResult] answers it. */
    fun onShowFileChooser(
        callback: ValueCallback<Array<Uri>>,
        params: WebChromeClient.FileChooserParams
    ): Intent {
        // A pending callback is answered with null before it is replaced, so every callback gets
        // exactly one answer.
        fileCallback?.onReceiveValue(null)
        fileCallback = callback
        return params.createIntent()
    }

    fun handleActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // With no pending chooser the result is ignored. requestCode is not checked. The field is
        // cleared before the callback runs, so the same callback is never answered twice.
        val callback = fileCallback ?: return
        fileCallback = null
        callback.onReceiveValue(
            if (resultCode == Activity.RESULT_OK) {
                WebChromeClient.FileChooserParams.parseResult(resultCode, data)
            } else {
                // A cancel or any other result code answers null, which the page sees as no file
                // picked.
                null
            }
        )
    }

    /**
     * Goes back in the page's own history; returns true when there was none, so the back press is
     * left to the screen.
     */
    fun handleBackPressed(): Boolean {
        if (canGoBack()) {
            goBack()
            // Inverted on purpose: false means the back press was used by the page history.
            return false
        }
        return true
    }

    fun resumeWebView() {
        onResume()
        // resumeTimers and pauseTimers act on the JavaScript timers of all WebViews in the
        // process, not just this one.
        resumeTimers()
    }

    fun pauseWebView() {
        onPause()
        pauseTimers()
    }

    /**
     * pause and resume are aliases, so either pair can be called.
     */
    fun pause() = pauseWebView()

    fun resume() = resumeWebView()

    fun destroyWebView() {
        // A chooser still open is answered before destroy. The view is also detached from its
        // parent first, because destroy is called on a view that is no longer attached.
        fileCallback?.onReceiveValue(null)
        fileCallback = null
        (parent as? android.view.ViewGroup)?.removeView(this)
        destroy()
    }
}
