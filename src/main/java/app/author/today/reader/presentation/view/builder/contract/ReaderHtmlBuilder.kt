package app.author.today.reader.presentation.view.builder.contract

/**
 * Marker type only: it declares no members, and its companion object is a receiver that extension
 * functions can attach to.
 */
internal interface ReaderHtmlBuilder {

    companion object
}
