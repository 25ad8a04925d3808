/*
 * Converts shared genre and subgenre items to domain genres, marking each one active when its id
 * is in a given set, with an option to flip every mark.
 */
package app.author.today.genre_preferences.converter

import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.genres.SubgenreItem
import app.author.today.genre_preferences.domain.entity.Genre
import app.author.today.genre_preferences.domain.entity.Subgenre

// Flips the flag when inverse is set, otherwise returns it unchanged
private fun Boolean.applyInverse(inverse: Boolean) = if (inverse) !this else this

/**
 * The genre and its subgenres are each matched by their own id, so a subgenre can be active under
 * an inactive parent; with listIds {5} and inverse true, genre 5 ends up inactive.
 */
fun GenreItem.toGenre(
    listIds: Set<Int>,
    inverse: Boolean,
) = Genre(
    id = id,
    order = order,
    code = code,
    name = name,
    isActive = listIds.contains(id).applyInverse(inverse),
    subgenres = subgenres.map { subgenre ->
        subgenre.toSubgenre(
            isActive = listIds.contains(subgenre.id),
            inverse = inverse
        )
    }
)

fun List<GenreItem>.toGenres(listIds: Set<Int>, inverse: Boolean = false) = map { item -> item.toGenre(listIds, inverse) }

fun SubgenreItem.toSubgenre(isActive: Boolean, inverse: Boolean) = Subgenre(
    id = id,
    order = order,
    code = code,
    name = name,
    isActive = isActive.applyInverse(inverse),
    parentId = parentId
)
