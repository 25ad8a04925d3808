/*
 * Reads and writes the user's genre preferences, joining stored settings with the genre catalogue
 * minus the genres hidden for the user. Loading builds two marked copies of that catalogue, one
 * for ignored ids and one for selected ids. Saving flattens both copies back into id lists and
 * picks the preset from which of those lists are empty.
 */
package app.author.today.genre_preferences.data.repository

import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset
import app.author.today.core_shared_entities.genres.contract.GenreRepository
import app.author.today.genre_preferences.converter.toGenres
import app.author.today.genre_preferences.domain.entity.Preferences
import app.author.today.genre_preferences.domain.entity.toPreferencesPreset
import app.author.today.genre_preferences.domain.repository.PreferencesRepository
import app.author.today.profile.data.PreferencesSettingsManager
import app.author.today.profile.data.model.PreferencesSettings
import app.author.today.work_use_cases.domain.GetHiddenGenresIdsForUser

internal class PreferencesRepositoryImpl(
    private val preferencesSettingsManager: PreferencesSettingsManager,
    private val genreRepository: GenreRepository,
    private val getHiddenGenresIdsForUser: GetHiddenGenresIdsForUser
) : PreferencesRepository {

    override suspend fun loadPreferences(): Preferences {
        val preferences = preferencesSettingsManager.fetchPreferences()
        // getOrThrow makes a failed lookup of hidden ids stop the whole load with its exception.
        val hiddenGenres = getHiddenGenresIdsForUser.getHiddenGenresIds().getOrThrow()
        val genres = genreRepository.getAllGenres(GenreRepository.Filter.Exclude(*hiddenGenres.toIntArray()))
        return Preferences(
            preset = preferences.workPreferencesPreset.toPreferencesPreset(),
            ignoredGenres = genres.toGenres(preferences.ignoredGenreIds.toSet()),
            selectedGenres = genres.toGenres(preferences.selectedGenreIds.toSet()),
            hideDislike = preferences.hideDislike,
            hideFinished = preferences.hideFinished
        )
    }

    /**
     * An active genre stores only its own id and its subgenres are skipped; otherwise each active
     * subgenre id is stored, so genre 3 inactive with subgenre 31 active and 32 inactive gives
     * [31].
     */
    override suspend fun savePreferences(preferences: Preferences) {
        val ignoredIds = mutableListOf<Int>()
        preferences.ignoredGenres.forEach { genre ->
            when {
                genre.isActive -> ignoredIds.add(genre.id)
                else -> ignoredIds.addAll(genre.subgenres.filter { it.isActive }.map { it.id })
            }
        }
        val selectedIds = mutableListOf<Int>()
        preferences.selectedGenres.forEach { genre ->
            when {
                genre.isActive -> selectedIds.add(genre.id)
                else -> selectedIds.addAll(genre.subgenres.filter { it.isActive }.map { it.id })
            }
        }
        val settings = PreferencesSettings(
            workPreferencesPreset = when {
                // If both lists are empty the preset is All; any selected id gives Universal even
                // when ignored ids also exist; only ignored ids give Custom.
                selectedIds.isEmpty() && ignoredIds.isEmpty() -> WorkPreferencesPreset.All
                selectedIds.isNotEmpty() -> WorkPreferencesPreset.Universal
                else -> WorkPreferencesPreset.Custom
            },
            ignoredGenreIds = ignoredIds,
            selectedGenreIds = selectedIds,
            hideDislike = preferences.hideDislike,
            hideFinished = preferences.hideFinished
        )
        preferencesSettingsManager.savePreferences(settings)
    }
}
