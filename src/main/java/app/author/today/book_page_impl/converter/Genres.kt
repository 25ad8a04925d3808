/*
 * Builds a work's genre list by looking up its genreId, firstSubGenreId and secondSubGenreId in a
 * shared genre list, keeping that order.
 */
package app.author.today.book_page_impl.converter

import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo

private fun MutableList<CommonGenreItem>.addGenreById(genresList: List<CommonGenreItem>, genreId: Int?) {
    if (genreId != null) {
        // Null ids and ids absent from genresList add nothing, and with duplicate ids in
        // genresList only the first match is taken.
        val adding = genresList.firstOrNull { it.id == genreId }
        if (adding != null) {
            add(adding)
        }
    }
}

// Собирает жанры произведения по их id из общего списка жанров
fun WorkMetaInfo.collectGenres(genresList: List<CommonGenreItem>): List<CommonGenreItem> {
    val genres = mutableListOf<CommonGenreItem>()

    genres.addGenreById(genresList, genreId)
    genres.addGenreById(genresList, firstSubGenreId)
    genres.addGenreById(genresList, secondSubGenreId)

    return genres
}
