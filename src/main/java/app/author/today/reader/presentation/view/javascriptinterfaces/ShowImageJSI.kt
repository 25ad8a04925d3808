/*
 * Hands an image URL from page script to the listener on the main thread.
 */
package app.author.today.reader.presentation.view.javascriptinterfaces

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

internal class ShowImageJSI(
    private val imageOpenedListener: ((String) -> Unit),
) {

    private val handler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun showImage(imageUrl: String?) {
        // A null URL from the script is dropped without posting anything.
        imageUrl?.let {
            handler.post {
                imageOpenedListener.invoke(imageUrl)
            }
        }
    }

    companion object
}
