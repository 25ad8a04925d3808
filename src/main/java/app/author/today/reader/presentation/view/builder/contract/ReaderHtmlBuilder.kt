package app.author.today.reader.presentation.view.builder.contract

/**
 * Builds the reader's HTML page for one chapter; its companion object is a receiver that
 * extension functions can attach to.
 */
internal interface ReaderHtmlBuilder {
    fun buildContentHtml(
        content: app.author.today.reader.domain.entity.content.Content,
        progress: Double,
        accessibilityStrings: Map<Int, String>
    ): String

    companion object
}
