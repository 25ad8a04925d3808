/*
 * Adds a head script whose updateScrollProgressBar passes a progress value to updateScrollConfig
 * on the ProgressBarUpdaterJavaScriptInterface object.
 */
package app.author.today.reader.presentation.view.builder.managers

import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

fun HEAD.addScrollProgressBarManager() {
    script {
        unsafe {
            +"""
                function updateScrollProgressBar(progress) {
                    ProgressBarUpdaterJavaScriptInterface.updateScrollConfig(progress)
                }
                """
        }
    }
}
