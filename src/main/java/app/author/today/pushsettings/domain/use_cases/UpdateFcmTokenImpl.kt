/*
 * Asks the repository to resync the push messaging token. As a suspend call, it must run inside a
 * coroutine.
 */
package app.author.today.pushsettings.domain.use_cases

import app.author.today.pushsettings.domain.repository.NotificationSettingsRepository
import app.author.today.pushsettings.domain.use_cases.contract.UpdateFcmToken

internal class UpdateFcmTokenImpl(
    private val notificationRepository: NotificationSettingsRepository
) : UpdateFcmToken {
    override suspend fun updateToken() = notificationRepository.updateFcmToken()
}
