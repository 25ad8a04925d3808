/*
 * Fills the page head with every reader script: three asset scripts loaded by URL, then the
 * loader, chapter navigation and window-size helpers, then either the scroll-mode or the page-mode
 * set, chosen by reader mode. Scripts without async or defer run in document order. Most of them
 * only define functions, but the page-mode set ends with an immediate call that relies on scripts
 * placed above it.
 */
package app.author.today.reader.presentation.view.builder.managers

import app.author.today.reader.domain.entity.TextSettings
import kotlinx.html.HEAD
import kotlinx.html.script

/**
 * Each script tag gets an empty body, so only its src is emitted and the browser fetches the file
 * from the assets path.
 */
private fun HEAD.addManagerScripts() {
    script(
        type = "text/javascript",
        src = "https://appassets.androidplatform.net/assets/managers/manager-console.js"
    ) {}
    script(
        type = "text/javascript",
        src = "https://appassets.androidplatform.net/assets/managers/manager-tts-support.js"
    ) {}
    script(
        type = "text/javascript",
        src = "https://appassets.androidplatform.net/assets/managers/manager-format.js"
    ) {}
}

/**
 * Only ReaderMode.Scroll takes the scroll branch, and every other mode gets the page set; scroll
 * mode passes just the font size, used as the scroll navigation offset.
 */
internal fun HEAD.addManagers(textSettings: TextSettings) {
    addManagerScripts()
    addLoaderManager()
    addChapterNavigationManager()
    addWindowSizeMethods()
    if (textSettings.readerMode == TextSettings.ReaderMode.Scroll) {
        addScrollManagers(
            fontSize = textSettings.fontSettings.fontSize
        )
    } else {
        addPageManagers(
            textSettings
        )
    }
}

/**
 * The scroll-blocking script comes first and disableScroll() last, so that call runs only after
 * every earlier script in the head has executed.
 */
private fun HEAD.addPageManagers(textSettings: TextSettings) {
    script(
        type = "text/javascript",
        src = "https://appassets.androidplatform.net/assets/managers/page/page-reader-scroll-blocking.js"
    ) {}
    addPaginationManager()
    addPageProgressManager()
    addPageNavigationManager()
    addPageProgressBarManager(
        textSettings = textSettings
    )
    disableScroll()
}

private fun HEAD.addScrollManagers(fontSize: Int) {
    addScrollProgressManager()
    addScrollListener()
    addScrollNavigationManager(offset = fontSize)
    addScrollProgressBarManager()
}
