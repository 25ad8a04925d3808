/*
 * Contract for showing, updating and removing the download progress notification; an update
 * returns the built notification with its id.
 */
package app.author.today.core_download_notifications_api

import app.author.today.core.base_components.BaseNotificationController
import app.author.today.core_download_notifications_api.dto.NotificationInfo

interface DownloadNotificationController {

    fun cancelNotification()

    fun updateNotification(
        notificationInfo: NotificationInfo,
        withNotify: Boolean = true
    ): BaseNotificationController.NotificationWithId
}
