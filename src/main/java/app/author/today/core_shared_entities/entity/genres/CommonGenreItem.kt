/*
 * Base genre shape shared by genres and subgenres, with the companion supplying a fixed catch-all
 * entry.
 */
package app.author.today.core_shared_entities.entity.genres

open class CommonGenreItem(
    open val id: Int,
    open val order: Int,
    open val name: String,
    open val code: String,
) {
    companion object {
        /**
         * A single shared instance with id 0 and code "all" is returned by every getAll call.
         */
        private val allGenre = CommonGenreItem(
            id = 0,
            order = 0,
            name = "Любой",
            code = "all"
        )

        fun getAll() = allGenre
    }
}
