/*
 * Declares preference settings storage: suspending save and fetch that may throw, a Flow for
 * observing them, and a synchronous web-push-enabled check.
 */
package app.author.today.profile.data

import app.author.today.profile.data.model.PreferencesSettings
import kotlinx.coroutines.flow.Flow

internal interface PreferencesSettingsManager {

    @Throws(Exception::class)
    suspend fun savePreferences(
        preferencesSettings: PreferencesSettings,
    )

    fun observePreferences(): Flow<PreferencesSettings>

    @Throws(Exception::class)
    suspend fun fetchPreferences(): PreferencesSettings

    fun isWebPushEnabled(): Boolean
}
