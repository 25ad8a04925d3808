/*
 * Generic data class; EntityWorkPreview here is a type parameter, not a concrete class.
 */
package app.author.today.core_shared_entities.entity

data class Series<EntityWorkPreview>(
    val id: Int,
    val title: String,
    val previews: List<EntityWorkPreview>
)
