/*
 * Loads notification settings by forwarding straight to the repository, with no caching or changes
 * of its own. As a suspend call, it must run inside a coroutine.
 */
package app.author.today.pushsettings.domain.use_cases

import app.author.today.core_shared_entities.entity.profile.NotificationSettings
import app.author.today.pushsettings.domain.repository.NotificationSettingsRepository
import app.author.today.pushsettings.domain.use_cases.contract.GetNotificationSettings

internal class GetNotificationSettingsImpl(
    private val notificationRepository: NotificationSettingsRepository
) : GetNotificationSettings {
    override suspend fun getSettings(): NotificationSettings {
        return notificationRepository.getSettings()
    }
}
