/*
 * Returns genres from the GenreRepository, either all of them or all except the IDs the
 * hidden-genres lookup reports.
 */
package app.author.today.enum_use_cases_impl.use_cases

import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.enums_use_cases_api.GetGenres
import app.author.today.work_use_cases.domain.GetHiddenGenresIdsForUser

class GetGenresImpl(
    private val genreRepository: GenreRepository,
    private val getHiddenGenresIdsForAllUsers: GetHiddenGenresIdsForUser
) : GetGenres {

    override suspend fun getGenres(withExcluded: Boolean) = if (withExcluded) {
        genreRepository.getAllGenres()
    } else {
        // If the hidden-ID lookup fails, getOrDefault supplies an empty list; IDs such as [3, 7]
        // become Exclude(3, 7).
        genreRepository.getAllGenres(
            GenreRepository.Filter.Exclude(*getHiddenGenresIdsForAllUsers.getHiddenGenresIds().getOrDefault(emptyList()).toIntArray())
        )
    }
}
