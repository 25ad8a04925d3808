/*
 * Writes the chapter header: the work name, the formatted authors and, if present, the chapter
 * name. Each sits in a span whose tts_work, tts_authors or tts_title id lets other code find it.
 */
package app.author.today.reader.presentation.view.builder.assistants

import app.author.today.reader.domain.entity.content.Content
import app.author.today.reader.presentation.view.formatter.formatAuthors
import kotlinx.html.DIV
import kotlinx.html.h3
import kotlinx.html.h4
import kotlinx.html.id
import kotlinx.html.span

fun DIV.addTitle(content: Content) {
    val authors = content.data.authors.formatAuthors()

    h4(classes = "work-name") {
        span {
            id = "tts_work"
            +content.data.workName
        }
    }

    h4(classes = "fio") {
        span {
            id = "tts_authors"
            +authors
        }
    }

    // A null chapterName emits no chapter heading.
    content.data.chapterName?.let { title ->
        h3(classes = "chapter-name") {
            span {
                id = "tts_title"
                +title
            }
        }
    }
}
