/*
 * Holds a chapter's title and text, with an optional work title that defaults to null.
 */
package app.author.today.reader.data.old_reader_data_source.model

data class ChapterViewModel(
    val title: String,
    val text: String,
    val workTitle: String? = null
)
