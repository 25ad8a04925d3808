/*
 * Adds the external script tags under baseUrl: Knockout, jQuery and scrollport always, and the
 * Hyphenopoly loader only under the same condition that emits its config and end handler.
 */
package app.author.today.reader.presentation.view.builder.assistants

import app.author.today.reader.domain.entity.TextSettings

import kotlinx.html.HEAD
import kotlinx.html.script

internal fun HEAD.addHyphenopolyLoader() {
    script(
        type = "text/javascript",
        src = "$baseUrl/hyphenopoly/Hyphenopoly_Loader.js"
    ) {}
}

internal fun HEAD.addLibraryScripts(textSettings: TextSettings, version: Int) {
    script(
        type = "text/javascript",
        src = "$baseUrl/libs/knockout-3.5.1.js"
    ) {}

    script(
        type = "text/javascript",
        src = "$baseUrl/libs/jquery-3.7.0.min.js"
    ) {}

    script(
        type = "text/javascript",
        src = "$baseUrl/libs/scrollport.js"
    ) {}
    // Without this loader the end handler set up in addHyphenationSetup would never call the
    // initializer.
    if (textSettings.isHyphenated && version > 57) {
        addHyphenopolyLoader()
    }

}
