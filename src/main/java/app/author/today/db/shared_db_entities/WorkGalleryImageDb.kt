/*
 * Plain data class, with no Room annotation, describing a gallery image by id, optional caption,
 * url and size.
 */
package app.author.today.db.shared_db_entities

data class WorkGalleryImageDb(
    val id : String,
    val caption: String?,
    val url: String,
    val height: Int,
    val width: Int
)
