/*
 * Forwards an offset percentage from page script to the listener on the main thread, since bridge
 * calls arrive on a background thread.
 */
package app.author.today.reader.presentation.view.javascriptinterfaces

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

internal class NextBookMarkersJSI(
    private val listener: (Double) -> Unit,
) {

    private val handler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun handle(offsetPercent: Double) {
        handler.post {
            listener.invoke(offsetPercent)
        }
    }

    companion object
}
