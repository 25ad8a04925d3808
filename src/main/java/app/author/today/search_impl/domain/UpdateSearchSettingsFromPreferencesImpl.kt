/*
 * Applies stored reading preferences to a search request. Genre ids from GetExcludedGenresIds are
 * resolved to genre items and merged into ignoredGenres, and hideFinished is set from
 * PreferencesRepository. If any step fails, the request comes back unchanged.
 */
package app.author.today.search_impl.domain

import app.author.today.core_shared_entities.entity.search.filters.FilterType
import app.author.today.core_shared_entities.entity.search.filters.SearchRequestModel
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.genre_preferences.domain.repository.PreferencesRepository
import app.author.today.net.exception.NotAuthException
import app.author.today.search_api.domain.contract.GetExcludedGenresIds
import app.author.today.search_api.domain.contract.UpdateSearchSettingsFromPreferences

import io.github.aakira.napier.Napier

internal class UpdateSearchSettingsFromPreferencesImpl(
    private val genreRepository: GenreRepository,
    private val preferencesRepository: PreferencesRepository,
    private val getExcludedGenresIds: GetExcludedGenresIds
) : UpdateSearchSettingsFromPreferences {

    override suspend fun invoke(model: SearchRequestModel): SearchRequestModel {
        return try {
            val excludingGenres = getExcludedGenresIds.loadExcludedGenreIds()
            val preferences = preferencesRepository.loadPreferences()
            // toSet().toList() removes duplicates between the already ignored genres and the newly
            // found ones, keeping the order in which each item first appears.
            model.copy(
                ignoredGenres = model.ignoredGenres.plus(
                    genreRepository.findGenresByIds(excludingGenres)
                ).toSet().toList(),
                hideFinished = FilterType.fromBoolean(preferences.hideFinished)
            )
        } catch (e: NotAuthException) {
            // A NotAuthException leaves the model untouched without logging, unlike the general
            // Throwable branch below.
            model
        } catch (e: Throwable) {
            Napier.e("", e)
            model
        }
    }
}
