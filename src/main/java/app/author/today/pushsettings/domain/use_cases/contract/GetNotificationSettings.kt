/*
 * Contract for loading the user's notification settings through a suspending call.
 */
package app.author.today.pushsettings.domain.use_cases.contract

import app.author.today.core_shared_entities.entity.profile.NotificationSettings

interface GetNotificationSettings {
    suspend fun getSettings(): NotificationSettings
}
