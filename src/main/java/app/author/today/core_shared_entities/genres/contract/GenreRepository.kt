/*
 * Contract for looking up genres by id or code and for listing them, optionally narrowed by an
 * include or exclude set of ids.
 */
package app.author.today.core_shared_entities.genres.contract

import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.genres.GenreItem

interface GenreRepository {
    fun findGenresByIds(genreIds: List<Int>): List<CommonGenreItem>
    fun findGenreById(genreId: Int): CommonGenreItem?
    fun findGenreByCode(genreCode: String): CommonGenreItem?

    fun getAllGenres(filter: Filter = Filter.None): List<GenreItem>

    /**
     * Each variant keeps its ids as a vararg array; None carries no ids.
     */
    sealed class Filter(vararg val ids: Int) {
        object None : Filter()
        class Include(vararg ids: Int) : Filter(*ids)
        class Exclude(vararg ids: Int) : Filter(*ids)
    }

    object PREDEFINED
}
