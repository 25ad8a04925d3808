/*
 * Decides whether the hidden settings menu is offered by refreshing the profile and then checking
 * its role set for the Android developer role.
 */
package app.author.today.settings_navigator.data.repository

import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.profile.data.ProfileManager
import app.author.today.settings_navigator.domain.repository.HiddenSettingsRepository

class HiddenSettingsRepositoryImpl(
    private val profileManager: ProfileManager
) : HiddenSettingsRepository {
    // Any failure while loading the profile hides the menu
    override suspend fun isHiddenMenuAvailable(): Boolean {
        return runCatching {
            // The refresh runs before getProfile, so the role check reads the profile after the
            // refresh.
            profileManager.refreshProfile()
            // A null profile or a null role set yields false.
            profileManager.getProfile()?.roleSet?.contains(UserRoles.ANDROID_DEVELOPER) ?: false
        }.getOrElse { false }
    }
}
