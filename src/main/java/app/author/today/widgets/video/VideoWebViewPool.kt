/*
 * Reuses WebViews through weak references, handing out the most recently recycled one that still
 * exists or a newly configured one.
 */
package app.author.today.widgets.video

import android.content.Context
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView

import java.lang.ref.WeakReference

internal object VideoWebViewPool {
    /**
     * Weak references let unused views be garbage collected; a cleared entry is dropped when it is
     * reached.
     */
    private val pool = arrayListOf<WeakReference<WebView>>()

    fun obtain(context: Context): WebView {
        return if (pool.isEmpty()) {
            // The settings are applied only when a view is created, so a reused view keeps these
            // settings and whatever content it last had.
            WebView(context).apply {
                settings.loadsImagesAutomatically = true
                settings.javaScriptEnabled = true

                settings.allowFileAccess = true
                settings.javaScriptCanOpenWindowsAutomatically = true
                settings.mediaPlaybackRequiresUserGesture = false
                settings.domStorageEnabled = true

                settings.cacheMode = WebSettings.LOAD_NO_CACHE
                requestFocus(View.FOCUS_DOWN)
                scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
            }
        } else {
            // Reuse the most recently recycled view; create a new one if it was collected
            pool.last().let {
                pool.removeLast()
                // The recursive call moves on to the next entry until a live view is found or the
                // pool is empty.
                it.get() ?: obtain(context)
            }
        }
    }

    fun recycle(webView: WebView) {
        pool.add(WeakReference(webView))
    }

}
