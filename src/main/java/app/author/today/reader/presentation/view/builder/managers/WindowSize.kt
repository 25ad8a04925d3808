/*
 * Adds a head script with getWindowHeight and getWindowWidth, which return the browser's inner
 * viewport size.
 */
package app.author.today.reader.presentation.view.builder.managers

import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

fun HEAD.addWindowSizeMethods() {
    script {
        // When innerHeight or innerWidth reads exactly 0, each function asks
        // DeviceSizeJavaScriptInterface for the WebView's own size instead; nextPage and
        // previousPage rely on this height for page turns.
        unsafe {
            +"""
                     function getWindowHeight() {
                            var pageHeight = window.innerHeight;
                            if (pageHeight === 0) {
                                pageHeight = DeviceSizeJavaScriptInterface.getWebViewHeight()
                            }
                            return pageHeight;
                     }
                     
                     function getWindowWidth() {
                        var pageWidth = window.innerWidth;
                        if (pageWidth === 0) {
                            pageWidth = DeviceSizeJavaScriptInterface.getWebViewWidth()
                        }
                        return pageWidth;
                     }
                """
        }
    }
}
