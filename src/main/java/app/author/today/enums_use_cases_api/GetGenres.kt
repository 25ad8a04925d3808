/*
 * Declares one suspending lookup returning GenreItem lists, with a flag for excluded entries.
 */
package app.author.today.enums_use_cases_api

import app.author.today.core_shared_entities.entity.genres.GenreItem

interface GetGenres {
  suspend fun getGenres(withExcluded: Boolean): List<GenreItem>
}
