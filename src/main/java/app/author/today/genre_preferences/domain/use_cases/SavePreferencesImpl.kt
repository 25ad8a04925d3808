/*
 * Implements SavePreferences as a thin pass-through to the repository's savePreferences.
 */
package app.author.today.genre_preferences.domain.use_cases

import app.author.today.genre_preferences.domain.entity.Preferences
import app.author.today.genre_preferences.domain.repository.PreferencesRepository
import app.author.today.genre_preferences.domain.use_cases.contract.SavePreferences

class SavePreferencesImpl(private val preferencesRepository: PreferencesRepository) : SavePreferences {
    /**
     * Performs no validation; repository failures reach the caller, and a normal return means the
     * repository call completed.
     */
    override suspend fun savePreferences(preferences: Preferences) {
        preferencesRepository.savePreferences(preferences)
    }
}
