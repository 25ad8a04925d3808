/*
 * Defines page-mode navigation in JavaScript over page-global state (currentPage, pageCount, step,
 * scrollWithAnimation, chapterId, currentProgress), all of which must be set before any call.
 * Single steps, direct jumps and jumps to an element all turn a page number into the horizontal
 * offset (page - 1) * step.
 */
package app.author.today.reader.presentation.view.builder.managers

import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

/**
 * Kotlin raw strings have no \$ escape, so ${'$'} emits a literal $ before scrollport; the $( in
 * toParagraph needs none because ( cannot start a template.
 */
internal fun HEAD.addPageNavigationManager(){

    // With step 400 on page 2 of 5, nextPage() moves to page 3 and scrolls to x 800, then
    // recomputes, saves and shows progress. On page 5 it saves 100 and calls goNextChapter()
    // without scrolling, and previousPage() on page 1 saves 0 and calls goPreviousChapter().
    script {
        // setPageWithProgress() floors progress * pageCount / 100 and raises the result to at
        // least 1: 50 with 5 pages gives page 2, 0 gives page 1. setPage() only scrolls and
        // refreshes the bar and leaves currentProgress as it was.
        unsafe {
            // toParagraph() takes the element's document-relative left offset and picks the first
            // page whose edge i * step lies past it, so x 950 with step 400 gives page 3; if no
            // page matches, nothing scrolls, but progress is still saved.
            raw(
                """
                function nextPage() {
                    if (currentPage < pageCount) {
                        ++currentPage;
                        const nextXPosition = (currentPage - 1) * step;

                        if (scrollWithAnimation) {
                            ${'$'}.scrollport(0, nextXPosition, {
                                mode: "hard",
                                distance: 100
                            });
                        } else {
                             window.scrollTo(nextXPosition, 0);
                        }
                        
                        const message = currentPage + "/" + pageCount;
                        androidConsole(message);
                        
                        var newProgress = countPageProgress();
                        updateCurrentPageProgress(newProgress);
                                                
                        savePageProgress(chapterId, currentProgress);
                        updatePageProgressBar();

                    } else {
                        savePageProgress(chapterId, 100);
                        goNextChapter();
                    }
                }

                function previousPage() {
                    if (currentPage > 1) {
                        --currentPage;
                        const previousPosition = (currentPage - 1) * step;
                        
                        if (scrollWithAnimation) {
                        
                            ${'$'}.scrollport(0, previousPosition, {
                                mode: "hard",
                                distance: 100
                            });
                        
                        } else {
                            window.scrollTo(previousPosition, 0);
                        }
                        
                        const message = currentPage + "/" + pageCount;
                        androidConsole(message);
                        
                        var newProgress = countPageProgress();
                        updateCurrentPageProgress(newProgress);
                                                
                        savePageProgress(chapterId, currentProgress);
                        updatePageProgressBar();
                    } else {
                        savePageProgress(chapterId, 0);
                        goPreviousChapter();
                    }
                }
                
                function setPage(page) {
                    currentPage = page;
                    window.scrollTo(((page * step) - step), 0)
                    updatePageProgressBar();
                }
                
                
                function setPageWithProgress(progress) {
                    androidConsole("ПЕРЕДАННЫЙ ПРОГРЕСС:" + progress);
                    const goalPage = Math.max((Math.floor((progress * pageCount) / 100)), 1);
                    setPage(goalPage);
                    console.log("Установлена страница: " + goalPage)
                }

                function toParagraph(id) {
                    const x = $(document.getElementById(id)).offset().left
                    for (var i = 1; i <= pageCount; i++) {
                        if (x < i * step) {
                            setPage(i)
                            break
                        }
                    }
                    var newProgress = countPageProgress();
                    updateCurrentPageProgress(newProgress);
                                                
                    savePageProgress(chapterId, currentProgress);
                    updatePageProgressBar();
                }  

                """
            )
        }
    }

}
