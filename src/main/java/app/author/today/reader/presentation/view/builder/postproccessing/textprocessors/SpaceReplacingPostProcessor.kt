package app.author.today.reader.presentation.view.builder.postproccessing.textprocessors

import app.author.today.reader.domain.entity.TextSettings

class SpaceReplacingPostProcessor : TextProcessor {
    /**
     * Turns every &nbsp; entity into a plain space.
     */
    override fun process(content: String, textSettings: TextSettings) = content.replace("&nbsp;", " ")
}
