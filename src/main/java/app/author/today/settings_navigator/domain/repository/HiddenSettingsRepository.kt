/*
 * Contract answering whether the hidden settings menu may be shown.
 */
package app.author.today.settings_navigator.domain.repository

interface HiddenSettingsRepository {
    suspend fun isHiddenMenuAvailable(): Boolean
}
