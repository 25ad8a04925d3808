/*
 * Declares suspending save and load of notification settings; both are marked to throw Exception,
 * so callers should catch failures.
 */
package app.author.today.profile.data

import app.author.today.core_shared_entities.entity.profile.NotificationSettings

internal interface NotificationSettingsManager {

    @Throws(Exception::class)
    suspend fun saveSettings(
        notificationSettings: NotificationSettings
    )

    @Throws(Exception::class)
    suspend fun loadSettings(): NotificationSettings
}
