/*
 * Lists downloadable file formats, mapping each to the file extension and MIME type used when
 * saving it.
 */
package app.author.today.core_shared_entities.entity.work

enum class WorkFileFormat {
    Fb2,
    Epub,
    Mobi;

    val extension: String
        get() = when (this) {
            Fb2 -> "fb2.zip"
            Epub -> "epub"
            Mobi -> "mobi"
        }

    val mimeType: String
        get() = when (this) {
            Fb2 -> "application/doc.zip"
            Epub -> "application/epub+zip"
            Mobi -> "application/x-mobipocket-ebook"
        }
}
