/*
 * One post-processing step: it takes text and settings and returns transformed text.
 */
package app.author.today.reader.presentation.view.builder.postproccessing.textprocessors

import app.author.today.reader.domain.entity.TextSettings

interface TextProcessor {
    fun process(content: String, textSettings: TextSettings): String
}
