/*
 * Saves and loads the user's notification settings stored on the profile. Saving first writes the
 * web-push flag to local storage. It then compares the new settings with a freshly refreshed
 * profile, and if they differ it tracks an analytics event, refreshes again and enqueues an update
 * pending limited to notifications. A failed enqueue rethrows its error, and a missing profile
 * raises NotAuthException.
 */
package app.author.today.profile.data.impl

import app.author.today.core_shared_entities.entity.profile.NotificationSettings
import app.author.today.db.databases.profile.prefs.WebPushEnabledDao
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.exception.NotAuthException
import app.author.today.profile.data.NotificationSettingsManager
import app.author.today.profile.data.ProfileManager
import app.author.today.profile.data.converters.toProfileDb
import app.author.today.sync._new_sync_conceptual.common.PendingManager
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import app.author.today.sync.sync.helpers.profile.pending.UpdateProfilePending

internal class NotificationSettingsManagerImpl(
    private val profileManager: ProfileManager,
    private val pendingManager: PendingManager,
    private val webPushEnabledDao: WebPushEnabledDao,
    private val eventManager: EventManager,
) : NotificationSettingsManager {
    private fun notifySettingsChanged() =
        eventManager.trackEvent(EventManager.AuthorTodayEvent.SettingsNotificationChanged)

    override suspend fun saveSettings(newSettings: NotificationSettings) {
        // This write happens before any check, so it persists even when the settings are unchanged
        // or the profile is missing.
        webPushEnabledDao.webPushEnabled = newSettings.webPushEnabled

        val currentProfile = profileManager.refreshProfile()

        // newSettings is non-null, so a null profile never matches here and goes on to the second
        // refresh, which then throws.
        if (currentProfile?.notificationSettings == newSettings) return

        notifySettingsChanged()

        val profile = profileManager
            .refreshProfile()
            ?.copy(notificationSettings = newSettings) ?: throw NotAuthException()
        val res = pendingManager.enqueue(
            pending = UpdateProfilePending.create(
                profileEntity = profile.toProfileDb(),
                type = UpdateProfilePending.Companion.UpdateType.OnlyNotifications,
            )
        )
        if (res is Pending.Result.Failure) throw res.error
    }

    override suspend fun loadSettings(): NotificationSettings {
        return profileManager.refreshProfile()?.notificationSettings ?: throw NotAuthException()
    }
}
