/*
 * Emits an inline script that calls page-global disableScroll() as the head is parsed, so an
 * earlier script must define it.
 */
package app.author.today.reader.presentation.view.builder.managers

import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

internal fun HEAD.disableScroll(){
    script {
        unsafe {
            raw(
                """
                    disableScroll()
                """
            )
        }
    }
}
