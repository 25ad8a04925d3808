/*
 * Contract for persisting Preferences; SavePreferencesImpl fulfils it by delegating to the
 * repository.
 */
package app.author.today.genre_preferences.domain.use_cases.contract

import app.author.today.genre_preferences.domain.entity.Preferences

interface SavePreferences {
    suspend fun savePreferences(preferences: Preferences)
}
