/*
 * Builds a complete HTML page for one reader chapter as a string, using kotlinx.html. The chapter
 * text first runs through the post-production processors, and the head then receives tags and
 * scripts driven by the text settings and the builder version. The body wraps the processed text
 * in a styled container. Chapter navigation buttons appear only in scroll mode, and next-book
 * marker paragraphs appear only when the content asks for them.
 */
package app.author.today.reader.presentation.view.builder

import android.content.Context
import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.domain.entity.content.Content
import app.author.today.reader.presentation.view.builder.assistants.addHyphenationSetup
import app.author.today.reader.presentation.view.builder.assistants.addReaderInitCallback
import app.author.today.reader.presentation.view.builder.assistants.addLibraryScripts
import app.author.today.reader.presentation.view.builder.assistants.addMetaTags
import app.author.today.reader.presentation.view.builder.assistants.addNextChapterButton
import app.author.today.reader.presentation.view.builder.assistants.addPreviousChapterButton
import app.author.today.reader.presentation.view.builder.assistants.addReaderStyles
import app.author.today.reader.presentation.view.builder.assistants.addTitle
import app.author.today.reader.presentation.view.builder.assistants.scripts.writeReaderScript
import app.author.today.reader.presentation.view.builder.contract.ReaderHtmlBuilder
import app.author.today.reader.presentation.view.builder.managers.addManagers
import app.author.today.reader.presentation.view.builder.postproccessing.PostProductionRepository
import app.author.today.reader.presentation.view.builder.postproccessing.textprocessors.ImageTagPostProcessor
import app.author.today.reader.presentation.view.builder.postproccessing.textprocessors.SpaceReplacingPostProcessor
import kotlinx.html.DIV
import kotlinx.html.body
import kotlinx.html.div
import kotlinx.html.head
import kotlinx.html.html
import kotlinx.html.id
import kotlinx.html.lang
import kotlinx.html.p
import kotlinx.html.stream.createHTML
import kotlinx.html.unsafe

internal class ReaderHtmlBuilderImpl(
    private val context: Context,
    private val version: Int
) : ReaderHtmlBuilder {

    /**
     * Created once per builder and reused for every page; the image-tag processor is the one that
     * needs the context.
     */
    private val postProductionRepository = PostProductionRepository()
        .apply {
            addProcessor(ImageTagPostProcessor(context))
            addProcessor(SpaceReplacingPostProcessor())
        }

    override fun buildContentHtml(
        content: Content,
        progress: Double,
        accessibilityStrings: Map<Int, String>
    ): String {
        val settings = content.settings.textSettings
        // The raw chapter markup is rewritten under the current text settings before it is placed
        // in the page.
        val processedText = postProductionRepository.processContent(content.data.content, settings)

        // Elements land in the head in the order these helpers are called, so the reader script
        // comes after the libraries, managers and styles.
        return createHTML().html {
            head {
                addMetaTags()
                addHyphenationSetup(settings, version)
                addLibraryScripts(settings, version)
                addManagers(settings)
                addReaderStyles(settings, content)
                addReaderInitCallback(settings, version)
                writeReaderScript(settings, content.data.chapterId, progress, version)
            }

            body {
                div("container") {
                    lang = "ru"
                    // The style of this container comes from a binding expression read by the
                    // scripts set up in the head.
                    attributes["data-bind"] = "attr: { style: textContainerStyle }"
                    attributes["aria-live"] = "polite"

                    if (settings.readerMode is TextSettings.ReaderMode.Scroll) {
                        // Key 1 of accessibilityStrings labels the previous button and key 0 the
                        // next button; a missing key gives an empty label.
                        addPreviousChapterButton(content, accessibilityStrings[1] ?: "")
                    }

                    addTitle(content)
                    // raw inserts the processed text without escaping, so it must already be valid
                    // markup.
                    unsafe { raw(processedText) }
                    div {}
                    addNextBookInfo(content)

                    if (settings.readerMode is TextSettings.ReaderMode.Scroll) {
                        addNextChapterButton(content, accessibilityStrings[0] ?: "")
                    }
                }
            }
        }
    }

    // Paragraphs holding non-breaking spaces, with id markers around the next book info area
    private fun DIV.addNextBookInfo(content: Content) {
        // When the flag is false, nothing is added after the text.
        if (content.data.showNextBookInfo) {
            p {
                +"\u00a0"
            }

            p {
                id = "next-book-info-marker-start"
                +"\u00a0"
            }

            // 0..1 is inclusive, so two paragraphs sit between the start and end markers, five
            // paragraphs in all.
            for (i in 0..1) {
                p {
                    +"\u00a0"
                }
            }

            p {
                id = "next-book-info-marker-end"
                +"\u00a0"
            }
        }
    }

    companion object
}
