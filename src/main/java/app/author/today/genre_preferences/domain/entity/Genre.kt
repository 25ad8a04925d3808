/*
 * Holds one genre whose active flag and subgenre list can be changed after creation.
 */
package app.author.today.genre_preferences.domain.entity

data class Genre(
    val id: Int,
    val order: Int,
    val code: String,
    val name: String,
    var isActive: Boolean,
    var subgenres: List<Subgenre>,
) {
    /**
     * Leaves out order and code, and nests each subgenre's own text.
     */
    override fun toString(): String {
        return "$id:$name - $isActive, $subgenres;"
    }
}
