/*
 * Mutable pair of a font's display name and its font name.
 */
package app.author.today.reader.data.model.settings

data class Font(
    var displayFontName: String,
    var fontName: String,
) {
    companion object
}
