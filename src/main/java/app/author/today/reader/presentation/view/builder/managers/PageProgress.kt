/*
 * Defines page-mode progress helpers: a percentage computed from the page-global currentPage and
 * pageCount, a setter for the global currentProgress, and a save that hands a chapter's value to
 * ProgressJavaScriptInterface.
 */
package app.author.today.reader.presentation.view.builder.managers

import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

internal fun HEAD.addPageProgressManager(){
    script {
        unsafe {
            // Page 1 always yields 0; any other page gives (page + 0.5) / pageCount * 100 capped
            // at 100, so page 3 of 5 gives 70 and page 5 of 5 gives 110, capped to 100.
            raw(
                """
                function savePageProgress(chapterId, progress) {
                    androidConsole("Сохраненный прогресс: " + progress);
                    ProgressJavaScriptInterface.saveProgress(chapterId, progress);
                }
                
                function countPageProgress() {
                    if (currentPage == 1) {
                        return 0
                    } else {
                        return Math.min(((currentPage + 0.5) / pageCount) * 100, 100.0);
                    }
                }
                
                function updateCurrentPageProgress(progress) {
                     androidConsole("Обновленный прогресс: " + progress);
                     currentProgress = progress
                }
                """
            )
        }
    }
}
