/*
 * Adds or removes the genres hidden for the current user in a search request's ignoredGenres. Both
 * public methods fetch the hidden ids from GetHiddenGenresIdsForUser, expand them into genre items
 * through buildExcludedGenres, and return a copied SearchRequestModel. invoke appends these items,
 * while refreshExcludedGenres strips every ignored item whose id matches one of them.
 */
package app.author.today.search_impl.domain

import app.author.today.core_shared_entities.entity.genres.CommonGenreItem
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.core_shared_entities.genres.contract.GenreRepository.Filter.Include
import app.author.today.search_api.domain.contract.UpdateExcludedGenresFromUserRestrictions
import app.author.today.work_use_cases.domain.GetHiddenGenresIdsForUser

internal class UpdateExcludedGenresFromUserRestrictionsImpl(
    private val genreRepository: GenreRepository,
    private val getHiddenGenresIdsForUser: GetHiddenGenresIdsForUser
) : UpdateExcludedGenresFromUserRestrictions {

    override suspend fun invoke(model: SearchRequestModel): SearchRequestModel {
        // getOrThrow makes a failed hidden-genre lookup propagate to the caller. The new items are
        // appended after the existing ones, and plus does not drop duplicates.
        val excludedGenres = buildExcludedGenres(getHiddenGenresIdsForUser.getHiddenGenresIds().getOrThrow().toSet())
        return model.copy(ignoredGenres = model.ignoredGenres.plus(excludedGenres).toList())
    }

    override suspend fun refreshExcludedGenres(model: SearchRequestModel): SearchRequestModel {
        val excludedGenres = buildExcludedGenres(getHiddenGenresIdsForUser.getHiddenGenresIds().getOrThrow().toSet())
        val excludedGenresIds = excludedGenres.map(CommonGenreItem::id).toSet()
        val genres = model.ignoredGenres.toMutableList()
        // Matching is by id rather than by item equality, so an ignored entry is removed whenever
        // its id equals that of any expanded hidden genre or subgenre.
        genres.removeAll { excludedGenresIds.contains(it.id) }
        return model.copy(ignoredGenres = genres)
    }

    // A hidden genre is excluded together with its subgenres, any other one only with its subgenres
    private fun buildExcludedGenres(hiddenGenreIds: Set<Int>): List<CommonGenreItem> {
        return genreRepository.getAllGenres(Include(*hiddenGenreIds.toIntArray()))
            .flatMap { genre ->
                if (hiddenGenreIds.contains(genre.id)) {
                    listOf(genre).plus(genre.subgenres)
                } else {
                    genre.subgenres
                }
            }
    }
}
