/*
 * Backs the push-settings repository with three sources. Settings are saved and loaded through the
 * profile notification settings manager. Token refresh is passed to the messaging repository's
 * sync. The permission check reads the Android context directly.
 */
package app.author.today.pushsettings.data.repository

import android.Manifest.permission.POST_NOTIFICATIONS
import android.content.Context
import android.content.pm.PackageManager.PERMISSION_GRANTED
import android.os.Build
import androidx.core.content.ContextCompat
import app.author.today.core_shared_entities.entity.profile.NotificationSettings
import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.profile.data.NotificationSettingsManager
import app.author.today.pushsettings.domain.repository.NotificationSettingsRepository

internal class NotificationSettingsRepositoryImpl(
    private val notificationSettingsManager: NotificationSettingsManager,
    private val messagingRepository: MessagingRepository,
    private val context: Context
) : NotificationSettingsRepository {
    override suspend fun saveSettings(settings: NotificationSettings) =
        notificationSettingsManager.saveSettings(settings)

    override suspend fun getSettings(): NotificationSettings = notificationSettingsManager.loadSettings()

    /**
     * Below Android 13 (TIRAMISU) posting notifications needs no runtime permission, so this
     * returns true without checking. From 13 on, it returns whether POST_NOTIFICATIONS has been
     * granted to the context.
     */
    override fun isPermissionGranted(): Boolean = Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || ContextCompat.checkSelfPermission(context, POST_NOTIFICATIONS) == PERMISSION_GRANTED
    override suspend fun updateFcmToken() { messagingRepository.syncToken() }
}
