/*
 * Contract for notification settings: suspend calls for saving, loading and token refresh, plus a
 * non-suspending permission check.
 */
package app.author.today.pushsettings.domain.repository

import app.author.today.core_shared_entities.entity.profile.NotificationSettings

interface NotificationSettingsRepository {
    suspend fun saveSettings(settings: NotificationSettings)
    suspend fun getSettings(): NotificationSettings
    fun isPermissionGranted(): Boolean
    suspend fun updateFcmToken()
}
