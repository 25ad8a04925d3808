/*
 * Flattens genres and their subgenres into one list of the common base type.
 */
package app.author.today.core_shared_entities.entity.genres

fun Iterable<GenreItem>.flattenGenres(): List<CommonGenreItem> =
    mutableListOf<CommonGenreItem>().apply {
        // Each genre is followed directly by its subgenres, for example [G1, S1a, S1b, G2],
        // keeping input order.
        this@flattenGenres.onEach { genreItem ->
            add(genreItem)
            genreItem.subgenres.onEach { subgenre -> add(subgenre) }
        }
    }
