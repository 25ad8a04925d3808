package app.author.today.reader.presentation.view.formatter

/**
 * Throws NoSuchElementException on an empty list; joins the names with ", ".
 */
internal fun List<String>.formatAuthors(): String {
    return buildString {
        append(this@formatAuthors.first())
        this@formatAuthors.drop(1).forEach {
            append(", $it")
        }
    }
}
