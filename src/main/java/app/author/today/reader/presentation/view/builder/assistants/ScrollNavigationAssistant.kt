/*
 * Builds scroll-mode chapter buttons as centered divs holding an arrow image, marked up to act as
 * buttons. The next button is always emitted and hidden when there is no next chapter, while the
 * previous button is left out entirely.
 */
package app.author.today.reader.presentation.view.builder.assistants

import app.author.today.reader.domain.entity.content.Content

import kotlinx.html.DIV
import kotlinx.html.div
import kotlinx.html.img

/**
 * The role, tabindex 0 and title let keyboard focus and screen readers treat the div as a button
 * labelled with accessibilityString.
 */
private fun DIV.setAccessibilityAttributes(accessibilityString: String) {
    this.attributes["role"] = "button"
    this.attributes["tabindex"] = "0"
    this.attributes["title"] = accessibilityString
}

internal fun DIV.addNextChapterButton(content: Content, accessibilityString: String) {
    div(classes = "goNextChapter") {
        // The button is hidden rather than skipped, so a .goNextChapter element exists in every
        // page.
        if (content.data.nextChapterId == null) {
            this.attributes["hidden"] = ""
        }
        this.attributes["align"] = "center"
        this.setAccessibilityAttributes(accessibilityString)
        img(classes = "scroll-button next", src = "$baseUrl/images/chapter-arrow.svg")
    }
}

internal fun DIV.addPreviousChapterButton(content: Content, accessibilityString: String) {
    content.data.prevChapterId?.let {
        div(classes = "goPreviousChapter") {
            this.attributes["align"] = "center"
            this.setAccessibilityAttributes(accessibilityString)
            // The image file is shared with the next button, and only the next or previous class
            // tells them apart.
            img(classes = "scroll-button previous", src = "$baseUrl/images/chapter-arrow.svg")
        }
    }
}
