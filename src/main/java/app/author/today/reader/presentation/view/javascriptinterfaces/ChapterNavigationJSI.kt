/*
 * Lets page script ask for the next or previous chapter, and posts each call to the main thread
 * before its callback runs.
 */
package app.author.today.reader.presentation.view.javascriptinterfaces

import android.os.Handler
import android.os.Looper
import android.webkit.JavascriptInterface

internal class ChapterNavigationJSI(
    private val onNextChapter: (() -> Unit)?,
    private val onPreviousChapter: (() -> Unit)?,
) {

    private val handler = Handler(Looper.getMainLooper())

    @JavascriptInterface
    fun goNextChapter() {
        handler.post {
            // A null callback turns the call into a no-op.
            onNextChapter?.invoke()
        }
    }

    @JavascriptInterface
    fun goPreviousChapter() {
        handler.post {
            onPreviousChapter?.invoke()
        }
    }

    companion object
}
