/*
 * Top-level genre carrying its subgenres, passing the same field values up to the base.
 */
package app.author.today.core_shared_entities.entity.genres

data class GenreItem(
    override val id: Int,
    override val order: Int,
    override val name: String,
    override val code: String,
    val subgenres: List<SubgenreItem>,
) : CommonGenreItem(id, order, name, code)
