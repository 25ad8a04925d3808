package app.author.today.webview_error

import android.webkit.CookieManager

/**
 * Picks one of two results by whether the system WebView can be loaded on this device: a missing
 * or disabled WebView package makes the first use of WebView classes throw.
 */
object CheckWebViewAvailability {

    fun isWebViewAvailable(): Boolean {
        // Any throwable from getInstance counts as unavailable. The check runs on every call and
        // is not cached.
        return runCatching { CookieManager.getInstance() }.isSuccess
    }

    operator fun <T> invoke(webViewAvailable: () -> T, webViewUnavailable: () -> T): T {
        // Only the chosen lambda runs; the other is never invoked.
        return if (isWebViewAvailable()) webViewAvailable() else webViewUnavailable()
    }

    fun <T> choose(webViewAvailable: () -> T, webViewUnavailable: () -> T): T {
        return invoke(webViewAvailable, webViewUnavailable)
    }
}
