/*
 * Saves notification settings by passing the whole object unchanged to the repository. The use
 * case adds no validation or merging, so callers must supply the complete settings they want
 * stored.
 */
package app.author.today.pushsettings.domain.use_cases

import app.author.today.core_shared_entities.entity.profile.NotificationSettings
import app.author.today.pushsettings.domain.repository.NotificationSettingsRepository
import app.author.today.pushsettings.domain.use_cases.contract.SaveNotificationSettings

internal class SaveNotificationSettingsImpl(
    private val notificationRepository: NotificationSettingsRepository
) : SaveNotificationSettings {
    override suspend fun saveSettings(notificationSettings: NotificationSettings) {
        notificationRepository.saveSettings(notificationSettings)
    }
}
