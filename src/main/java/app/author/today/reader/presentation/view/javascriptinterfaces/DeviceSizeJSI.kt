/*
 * Reports the view's height and width to page script, using the screen's dimensions whenever the
 * view measures zero.
 */
package app.author.today.reader.presentation.view.javascriptinterfaces

import android.view.View
import android.webkit.JavascriptInterface
import app.author.today.core.extensions.screenHeight
import app.author.today.core.extensions.screenWidth

internal class DeviceSizeJSI(
    private val view: View,
) {

    @JavascriptInterface
    fun getWebViewHeight(): Int {
        var wHeight = view.height
        // The view measures zero before its first layout pass, so the screen height stands in.
        if (wHeight == 0) wHeight = view.context.screenHeight()
        return wHeight
    }

    @JavascriptInterface
    fun getWebViewWidth(): Int {
        var wWidth = view.width
        // The same fallback applies to the width.
        if (wWidth == 0) wWidth = view.context.screenWidth()
        return wWidth
    }

    companion object
}
