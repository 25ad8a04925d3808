/*
 * Abstracts loading and saving Preferences; both calls suspend and must run inside a coroutine.
 */
package app.author.today.genre_preferences.domain.repository

import app.author.today.genre_preferences.domain.entity.Preferences

interface PreferencesRepository {
	suspend fun loadPreferences(): Preferences
	suspend fun savePreferences(preferences: Preferences)
}
