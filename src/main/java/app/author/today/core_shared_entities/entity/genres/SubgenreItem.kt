/*
 * Subgenre entry linked to its parent genre through parentId.
 */
package app.author.today.core_shared_entities.entity.genres

data class SubgenreItem(
    override val id: Int,
    override val order: Int,
    override val name: String,
    override val code: String,
    val parentId: Int,
) : CommonGenreItem(id, order, name, code)
