/*
 * Forwards an id string from page script to the callback, posted to the main thread because bridge
 * calls arrive on a background thread.
 */
package app.author.today.reader.presentation.view.javascriptinterfaces

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

internal class TTSSupportJSI(
    private val idHandler: ((String) -> Unit),
) {

    private val handler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun handle(id: String) {
        handler.post {
            idHandler.invoke(id)
        }
    }

    companion object
}
