/*
 * Holds one subgenre, linked to its genre through parentId; unlike Genre, every field is
 * read-only.
 */
package app.author.today.genre_preferences.domain.entity

data class Subgenre(
    val id: Int,
    val order: Int,
    val code: String,
    val name: String,
    val isActive: Boolean,
    val parentId: Int,
) {
    override fun toString(): String {
        return "$id:$name - $isActive;"
    }
}
