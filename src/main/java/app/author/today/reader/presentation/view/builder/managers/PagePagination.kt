/*
 * Defines countPages(), which sets the page-global pageCount from where the element with id
 * the-end lies, divided by the page-global pageWidth. Adding window.scrollX turns the
 * viewport-relative rect into a document position, so the result does not depend on the current
 * scroll.
 */
package app.author.today.reader.presentation.view.builder.managers

import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

internal fun HEAD.addPaginationManager(){
    script {
        unsafe {
            // With pageWidth 400 and endMarkerX 1201, pageCount is floor(3.0025) + 1 = 4; if
            // the-end is absent, getBoundingClientRect on null throws.
            raw(
                """
                    function countPages() {
                        const endMarketRect = document.getElementById('the-end').getBoundingClientRect();
                        // Добавляем +1, т.к. если выравнивание текста по всей ширине экрана - то маркер конца текста
                        // попадает на последний пиксель предпоследней страницы
                        const endMarkerX = endMarketRect.left + window.scrollX + 1;
                        
                        pageCount = Math.floor(((endMarkerX) / (pageWidth))) + 1;
                        
                        var message = " >>>>>>>>>>>>>>>>>>>>>> Всего страниц: " + endMarkerX + " / " + pageWidth + " = " + pageCount;
                        console.log(message);
                    }
                    """
            )
        }
    }
}
