/*
 * Adds to the page head a script whose onRenderComplete function logs a message and then notifies
 * the RenderJsInterface bridge.
 */
package app.author.today.reader.presentation.view.builder.managers

import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

fun HEAD.addLoaderManager() {
    script {
        unsafe {
            +"""
                function onRenderComplete() {
                    console.log("РЕНДЕРИНГ ЗАВЕРШЕН");
                    RenderJsInterface.onRenderCompleted();
                }
                """
        }
    }
}
