/*
 * Minimal immutable series reference of id plus title, compared by value.
 */
package app.author.today.core_shared_entities.entity.series

data class Series(
    val id: Int,
    val title: String,
)
