/*
 * Contract for supplying the full list of top-level genre items.
 */
package app.author.today.core_shared_entities.genres.contract

import app.author.today.core_shared_entities.entity.genres.GenreItem

interface GenreParser {
    fun getGenres(): List<GenreItem>
}
