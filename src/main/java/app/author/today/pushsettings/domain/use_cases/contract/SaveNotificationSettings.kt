/*
 * Contract for persisting notification settings through a suspending call with an untyped result.
 */
package app.author.today.pushsettings.domain.use_cases.contract

import app.author.today.core_shared_entities.entity.profile.NotificationSettings

interface SaveNotificationSettings {
    suspend fun saveSettings(notificationSettings: NotificationSettings): Any?
}
