/*
 * Writes the inline head script that starts the reader, which runs either after hyphenation or on
 * document ready. Both functions test the same condition: hyphenation is on and version is above
 * 57. When it holds, a Hyphenopoly config is emitted whose end-event handler calls the page or
 * scroll initializer. Otherwise a ready callback calls it. Calling both on one head therefore adds
 * exactly one start script.
 */
package app.author.today.reader.presentation.view.builder.assistants

import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.domain.entity.TextSettings.ReaderMode.Page
import app.author.today.reader.domain.entity.TextSettings.ReaderMode.Scroll

import kotlinx.html.HEAD
import kotlinx.html.script
import kotlinx.html.unsafe

internal fun HEAD.addHyphenationSetup(textSettings: TextSettings, version: Int) {
    // This test must match the ones in addReaderInitCallback and addLibraryScripts. If they drift,
    // the reader starts twice or never.
    if (textSettings.isHyphenated && version > 57) {
        // Any mode other than Page gets the scroll initializer here, while addReaderInitCallback
        // gives any mode other than Scroll the page initializer.
        val mode = if (textSettings.readerMode is Page) {
            "initPageReader();\n"
        } else {
            "initScrollReader();\n"
        }
        script {
            // The text is written without HTML escaping, and $mode is filled in by Kotlin first,
            // so the handler holds a literal initializer call.
            unsafe {
                +"""
                        var Hyphenopoly = {
                            require: {
                                "ru": "FORCEHYPHENOPOLY"
                        },
                        setup: {
                            defaultLanguage: "en-us",
                            selectors: {
                                ".container": {},
                                ".hyphenate": {
                                minWordLength: 6
                            }
                        }
                    },
                        handleEvent: {
                            "hyphenopolyEnd": function () {
                                androidConsole("ХИПИНАЦИЯ - КОНЕЦ");
                                $mode
                            }
                        }
                    };
                """
            }
        }
    }
}

internal fun HEAD.addReaderInitCallback(textSettings: TextSettings, version: Int) {
    // This is the exact negation of the hyphenation test, so the reader starts on the ready event
    // only when no Hyphenopoly end event will call the initializer.
    if (!(textSettings.isHyphenated && version > 57)) {
        val mode = if (textSettings.readerMode is Scroll) {
            "initScrollReader();"
        } else {
            "initPageReader();"
        }
        script {
            unsafe {
                +"""
                       $('document').ready( function() {
                            androidConsole("READY CALLBACK");
                            $mode
                        });
                        """
            }
        }
    }
}
