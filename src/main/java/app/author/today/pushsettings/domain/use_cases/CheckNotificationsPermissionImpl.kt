/*
 * Answers whether the app may post notifications by delegating to the repository. The invoke
 * operator lets callers use the object as a function, and no coroutine is needed.
 */
package app.author.today.pushsettings.domain.use_cases

import app.author.today.pushsettings.domain.repository.NotificationSettingsRepository
import app.author.today.pushsettings.domain.use_cases.contract.CheckNotificationsPermission

internal class CheckNotificationsPermissionImpl(
    private val repository: NotificationSettingsRepository
) : CheckNotificationsPermission {
    override operator fun invoke(): Boolean {
        return repository.isPermissionGranted()
    }
}
