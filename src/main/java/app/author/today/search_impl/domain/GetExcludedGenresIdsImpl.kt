/*
 * Turns the user's work-preferences preset into a list of genre ids to exclude from search.
 * Preferences come from PreferencesSettingsManager. The fixed presets are resolved by asking
 * GenreRepository for genres through an Include or Exclude filter and keeping only their ids,
 * while Universal and Custom reuse the ids stored in the settings.
 */
package app.author.today.search_impl.domain

import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset.All
import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset.AllExceptLitRPG
import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset.AllExceptRomance
import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset.Custom
import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset.OnlyRomance
import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset.Universal
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.core_shared_entities.genres.contract.GenreRepository.Filter.Exclude
import app.author.today.core_shared_entities.genres.contract.GenreRepository.Filter.Include
import app.author.today.profile.data.PreferencesSettingsManager
import app.author.today.search_api.domain.contract.GetExcludedGenresIds

internal class GetExcludedGenresIdsImpl(
    private val preferencesSettingsManager: PreferencesSettingsManager,
    private val genreRepository: GenreRepository
) : GetExcludedGenresIds {

    override suspend fun loadExcludedGenreIds(): List<Int> {
        // Any failure while fetching preferences is turned into null, so the method then returns
        // an empty list instead of throwing.
        val settings = runCatching {
            preferencesSettingsManager.fetchPreferences()
        }.getOrNull()

        return settings?.let {
            when (it.workPreferencesPreset) {
                // 20 is the LitRPG genre
                AllExceptLitRPG -> genreRepository.getAllGenres(
                    Include(20)
                ).map { genre -> genre.id }

                // 6 is the romance genre
                AllExceptRomance -> genreRepository.getAllGenres(
                    Include(6)
                ).map { genre -> genre.id }

                OnlyRomance -> genreRepository.getAllGenres(
                    Exclude(6)
                ).map { genre -> genre.id }

                All -> emptyList()
                // These two presets carry their own list, so the stored ignoredGenreIds are
                // returned as they are, with no repository lookup.
                Universal, Custom -> it.ignoredGenreIds
            }
        } ?: emptyList()
    }
}
