package app.author.today.reader.presentation.view.builder.managers

import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

/**
 * countScrollProgress divides scrollTop by document height minus window height, so 1100 of a 3000
 * px document in an 800 px window gives 50. It returns 100 once no more than a window of content
 * remains below the top, covering the last screen where the ratio may fall short.
 */
fun HEAD.addScrollProgressManager() {
    script {
        unsafe {
            +"""
                    function countScrollProgress() {
                        androidConsole("НАЧАЛО РАСЧЕТА ПРОГРЕССА");
                        const windowScrollTop = Math.round(${'$'}(window).scrollTop());
                        androidConsole("КООРДИНАТА ВЕРХА: " + windowScrollTop);
                        
                        const contentHeight = ${'$'}(document).height();
                        androidConsole("ВЫСОТА КОНТЕНТА: " + contentHeight);
                        
                        var windowHeight = ${'$'}(window).outerHeight();
                        
                        var percent = (windowScrollTop / (contentHeight - windowHeight)) * 100;
                        androidConsole("РАССЧИТАННЫЙ ПРОЦЕНТ: " + percent);
                        
                        if (contentHeight - windowScrollTop <= windowHeight) {
                            return 100;
                        } else {
                            return percent;
                        }
                    }
                
                    function saveScrollProgress(chapterId, progress) {
                        androidConsole("НАЧАЛО СОХРАНЕНИЯ ПРОГРЕССА");
                        ProgressJavaScriptInterface.saveProgress(chapterId, progress);
                        androidConsole("ПРОГРЕСС СОХРАНЕН " + progress)
                    }
                    
                    function updateCurrentScrollProgress(progress) {
                        currentProgress = progress
                    }
                    """
        }
    }
}
