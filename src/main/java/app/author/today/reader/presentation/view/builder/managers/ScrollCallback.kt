/*
 * Adds a head script whose addScrollCallback registers a debounced scroll listener that
 * recomputes, stores, saves and shows reading progress.
 */
package app.author.today.reader.presentation.view.builder.managers

import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

fun HEAD.addScrollListener() {
    script {
        // Each event clears the pending timer, so the update runs only after scrolling pauses for
        // 66 ms; isScrolling, chapterId and currentProgress are globals not declared in this
        // script.
        unsafe {
            +"""
                    function addScrollCallback() {
                        window.addEventListener('scroll', function ( event ) {
        	                window.clearTimeout( isScrolling );
                 	        isScrolling = setTimeout(function() {
                                androidConsole("СКРОЛИНГ НАЧАЛО -----!");
                                var newProgress = countScrollProgress();
                            
                                updateCurrentScrollProgress(newProgress);
                                saveScrollProgress(chapterId, currentProgress);
                                updateScrollProgressBar(currentProgress);
                                androidConsole("СКРОЛИНГ КОНЕЦ-----!");
                            }, 66);
                        }, false);
                    }
                    """
        }
    }
}
