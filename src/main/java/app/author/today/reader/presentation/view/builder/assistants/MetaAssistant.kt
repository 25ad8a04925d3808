/*
 * Adds one meta tag that sizes the page to the device and turns off user zoom.
 */
package app.author.today.reader.presentation.view.builder.assistants

import kotlinx.html.HEAD
import kotlinx.html.meta

internal fun HEAD.addMetaTags() {
    meta {
        this.httpEquiv = "content-type"
        this.name = "viewport"
        this.content = "height=device-height, width=device-width, user-scalable=no"
    }
}
