/*
 * Passes a chapter id and its reading progress from page script to the save callback, which is
 * posted onto the main thread.
 */
package app.author.today.reader.presentation.view.javascriptinterfaces

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

internal class ProgressJSI(
    private val saveProgress: ((Int, Double) -> Unit),
) {

    private val handler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun saveProgress(chapterId: Int, progress: Double) {
        handler.post {
            saveProgress.invoke(chapterId, progress)
        }
    }

    companion object
}
