/*
 * Implements GetPreferences by forwarding straight to the repository, with no caching or
 * transformation.
 */
package app.author.today.genre_preferences.domain.use_cases

import app.author.today.genre_preferences.domain.entity.Preferences
import app.author.today.genre_preferences.domain.repository.PreferencesRepository
import app.author.today.genre_preferences.domain.use_cases.contract.GetPreferences

class GetPreferencesImpl(private val preferencesRepository: PreferencesRepository) : GetPreferences {
    /**
     * Returns whatever the repository loads; any exception it throws passes through unchanged.
     */
    override suspend fun getPreferences(): Preferences {
        return preferencesRepository.loadPreferences()
    }
}
