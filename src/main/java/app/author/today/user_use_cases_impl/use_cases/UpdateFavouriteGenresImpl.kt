/*
 * Saves new favourite and ignored genre sets to the user's preferences, fetching the current
 * settings first and skipping the save when nothing changed. A preset is chosen from which sets
 * are empty, then the fetched settings are copied with the new lists and saved. A result of true
 * means a save happened.
 */
package app.author.today.user_use_cases_impl.use_cases

import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset
import app.author.today.profile.data.PreferencesSettingsManager
import app.author.today.profile.data.model.PreferencesSettings
import app.author.today.user_use_cases_api.UpdateFavouriteGenres

internal class UpdateFavouriteGenresImpl(
    private val preferencesSettingsManager: PreferencesSettingsManager
) : UpdateFavouriteGenres {
    override suspend fun updateFavouriteGenres(
        favouriteGenres: Set<Int>, ignored: Set<Int>
    ): Boolean {
        val currentPreferences = preferencesSettingsManager.fetchPreferences()

        // Both the favourites and the ignored set are compared; a call that changes neither is skipped
        // and returns false.
        if (currentPreferences.selectedGenreIds.toSet() == favouriteGenres.toSet() &&
            currentPreferences.ignoredGenreIds.toSet() == ignored.toSet()
        ) {
            return false
        }

        // For example, favourites {} and ignored {} give All, favourites {3} with any ignored set
        // give Universal, and favourites {} with ignored {5} give Custom.
        val workPreferencesPreset = when {
            favouriteGenres.isEmpty() && ignored.isEmpty() -> {
                WorkPreferencesPreset.All
            }

            favouriteGenres.isNotEmpty() -> {
                WorkPreferencesPreset.Universal
            }

            else -> {
                WorkPreferencesPreset.Custom
            }
        }

        // The sets become lists in their own iteration order, and every other field stays as
        // fetched.
        val updatedPreferences = currentPreferences.copy(
            workPreferencesPreset = workPreferencesPreset,
            ignoredGenreIds = ignored.toList(),
            selectedGenreIds = favouriteGenres.toList()
        )

        // A failed save is rethrown to the caller
        preferencesSettingsManager.savePreferences(updatedPreferences)

        return true
    }
}
