/*
 * Defines updatePageProgressBar(), which sends the total pages, the current page and
 * currentProgress to ProgressBarUpdaterJavaScriptInterface, with the page numbers scaled by
 * columnsCount.
 */
package app.author.today.reader.presentation.view.builder.managers

import app.author.today.reader.domain.entity.TextSettings
import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

internal fun HEAD.addPageProgressBarManager(textSettings: TextSettings) {
    script {
        unsafe {
            // columnsCount is written into the script as a number when the HTML is built; with 2
            // columns on page 3 of 4 it sends 8 and 3 * 2 - 1 = 5.
            raw(
                """
                function updatePageProgressBar() {
                    ProgressBarUpdaterJavaScriptInterface.updatePageConfig(
                        pageCount * ${textSettings.columnsCount},
                        currentPage * ${textSettings.columnsCount} - ${textSettings.columnsCount - 1},
                        currentProgress
                    )
                }
                """
            )
        }
    }
}
