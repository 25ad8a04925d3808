/*
 * Relays progress from page script, either as a page count with the current page and percent, or
 * as a percent alone.
 */
package app.author.today.reader.presentation.view.javascriptinterfaces

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

internal class ProgressBarUpdaterJSI(
    private val onPageConfigChanged: (Int, Int, Float) -> Unit,
    private val onScrollConfigChanged: (Float) -> Unit,
) {

    /**
     * Both callbacks are posted here, so they run on the main thread in the order the script sent
     * them.
     */
    private val handler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun updatePageConfig(pageCount: Int, currentPage: Int, percent: Float) {
        handler.post {
            onPageConfigChanged.invoke(pageCount, currentPage, percent)
        }
    }

    @JavascriptInterface
    fun updateScrollConfig(percent: Float) {
        handler.post {
            onScrollConfigChanged.invoke(percent)
        }
    }

    companion object
}
