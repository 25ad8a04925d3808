/*
 * Defines page-global goNextChapter() and goPreviousChapter(), which pass chapter switches to the
 * ChapterNavigationJavaScriptInterface object and log them; page navigation calls them when paging
 * runs past either end of a chapter.
 */
package app.author.today.reader.presentation.view.builder.managers

import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

internal fun HEAD.addChapterNavigationManager(){
    script {
        unsafe {
            raw(
                """
                function goNextChapter() {
                    ChapterNavigationJavaScriptInterface.goNextChapter();
                    console.log("Next Chapter");
                }

                function goPreviousChapter() {
                    ChapterNavigationJavaScriptInterface.goPreviousChapter();
                    console.log("Previous Chapter");
                }
                """
            )
        }
    }
}
