/*
 * Gallery image record; caption is nullable, while id and url are always present.
 */
package app.author.today.core_shared_entities.entity

data class WorkGalleryImage(val id: String, val caption: String?, val url: String, val height: Int, val width: Int)
