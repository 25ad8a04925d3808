package app.author.today.reader.presentation.view.builder.managers

import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

/**
 * Функционал по перемещению по скроллу: скролл во время пролистываания страниц вперёд и назад
 */
fun HEAD.addScrollNavigationManager(offset: Int) {
    // The offset is baked into the script text, so a changed offset needs the page rebuilt. Each
    // page turn moves by the viewport height minus offset, keeping that many pixels of the
    // previous screen visible; with an 800 px window and offset 40, scrollTop goes from 0 to 760.
    // At either end of the chapter the turn saves 100 or 0 and switches chapter instead of
    // scrolling. Both nextPage and previousPage use getWindowHeight, which
    // falls back to the native WebView height when innerHeight reads 0. canScrollForward rounds
    // scrollTop so a fractional position just short of the end is not taken as room to scroll.
    // setScrollProgress maps a 0 to 100 percent value onto the scrollable range, document height
    // minus outer window height: 50 percent of a 3000 px document in an 800 px window gives 1100.
    script {
        // The dollar sign is written as a Kotlin expression so the template emits jQuery's literal
        // symbol instead of starting interpolation.
        unsafe {
            +"""
                    function nextPage() {
                        if (canScrollForward()) {
                            const windowScrollTop = ${'$'}(window).scrollTop();
                            const windowHeight = getWindowHeight();

                            const newScrollPosition = windowScrollTop + windowHeight - $offset;
                            
                            setScroll(newScrollPosition);
                            
                            var newProgress = countScrollProgress();

                            updateCurrentScrollProgress(newProgress);
                            saveScrollProgress(chapterId, currentProgress);
                            updateScrollProgressBar(currentProgress);
                        } else {
                            saveScrollProgress(chapterId, 100);
                            goNextChapter();
                        }
                    }

                function previousPage() {
                    if (canScrollBack()) {
                        androidConsole("ПЕРЕХОД НА СТРАНИЦУ НАЗАД");
                        const windowScrollTop = ${'$'}(window).scrollTop();
                        const windowHeight = getWindowHeight();
                        
                        var newScrollPosition = windowScrollTop - windowHeight + $offset;
                        
                        if (newScrollPosition < 0) {
                            newScrollPosition = 0;
                        }

                        setScroll(newScrollPosition);

                        var newProgress = countScrollProgress();
                            
                        updateCurrentScrollProgress(newProgress);
                        saveScrollProgress(chapterId, currentProgress);
                        updateScrollProgressBar(currentProgress);
                    } else {
                        saveScrollProgress(chapterId, 0);
                        goPreviousChapter();
                    }
                }
                
                function canScrollForward() {
                        const windowScrollTop = Math.round(${'$'}(window).scrollTop());
                        const contentHeight = ${'$'}(document).height();
                        const windowHeight = ${'$'}(window).outerHeight();
                        
                        return (windowScrollTop + windowHeight) < contentHeight;
                }
                
                function canScrollBack() {
                        const windowScrollTop = ${'$'}(window).scrollTop();
                        
                        return (windowScrollTop != 0);
                }
                
                function toParagraph(id) {
                     setScroll(${'$'}(document.getElementById(id)).offset().top)
                     
                     var newProgress = countScrollProgress();

                     updateCurrentScrollProgress(newProgress);
                     saveScrollProgress(chapterId, currentProgress);
                     updateScrollProgressBar(currentProgress);
                }
                
                function setScroll(coordinateY) {
                     ${'$'}(window).scrollTop(coordinateY);
                }
                
                function setScrollProgress(progress) {
                        androidConsole("УСТАНОВКА ПРОГРЕССА");
                        var contentHeight = ${'$'}(document).height();
                        androidConsole("УСТАНОВКА ПРОГРЕССА: ВЫСОТА КОНТЕНТА-1: " + contentHeight);
                        
                        var newPosition = (contentHeight - ${'$'}(window).outerHeight()) * (progress / 100);
                        androidConsole("УСТАНОВКА ПРОГРЕССА: РАСЧИТАННАЯ ПОЗИЦИЯ: " + newPosition);
                        
                        ${'$'}(window).scrollTop(newPosition);
                        
                        var windowScrollTop = ${'$'}(window).scrollTop();
                        androidConsole("УСТАНОВКА ПРОГРЕССА: НОВАЯ ПОЗИЦИЯ: " + windowScrollTop);
                        
                        androidConsole("УСТАНОВКА ПРОГРЕССА: ПРОГРЕСС УСТАНОВЛЕН");
                        
                        contentHeight = ${'$'}(document).height();
                        androidConsole("УСТАНОВКА ПРОГРЕССА: ВЫСОТА КОНТЕНТА-2: " + contentHeight);
                        
                        var windowScrollTop = ${'$'}(window).scrollTop();
                        androidConsole("УСТАНОВКА ПРОГРЕССА: НОВАЯ ПОЗИЦИЯ: " + windowScrollTop);
                    }
                """
        }
    }
}
