/*
 * Drives the download progress notification on top of BaseNotificationController, which supplies
 * the builder, notification manager and channel hooks. Construction attaches a cancel action that
 * sends CANCEL_DOWNLOAD to DownloadingService. Each updateNotification call then sets the title
 * and either a byte-based or an indeterminate progress bar, builds the notification, and
 * optionally posts it under one fixed id. That id lives in the companion, so every instance
 * updates and cancels the same notification, including the separate instances the Koin factory
 * creates.
 */
package app.author.today.core_download_notifications_impl

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.author.today.core.base_components.BaseNotificationController
import app.author.today.core.extensions.formatBytes
import app.author.today.core.extensions.pendingIntentFlags
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_download_notifications_api.DownloadNotificationController
import app.author.today.core_download_notifications_api.dto.NotificationInfo
import app.author.today.feature_downloading_impl.DownloadingService

internal class DownloadNotificationControllerImpl(
    context: Context,
    private val resourceProvider: ResourceProvider
) : DownloadNotificationController, BaseNotificationController(context) {

    /**
     * Channel strings are read once at construction and returned by the getChannel overrides
     * below.
     */
    private val channelTitle: String = context.getString(R.string.download_channel_title)
    private val channelDescription: String = context.getString(R.string.download_channel_description)
    private val channelName: String = context.getString(R.string.download_channel_name)

    init {
        val cancelIntent = Intent(context, DownloadingService::class.java).apply {
            action = "CANCEL_DOWNLOAD"
        }
        // FLAG_CANCEL_CURRENT drops any existing matching PendingIntent for this service intent
        // and request code 0 before it creates a fresh one.
        val pendingCancelIntent = PendingIntent.getService(
            context,
            0,
            cancelIntent,
            pendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT)
        )
        builder().addAction(
            R.drawable.ic_cancel,
            resourceProvider.getString(R.string.cancel_download),
            pendingCancelIntent
        )
    }

    override fun cancelNotification() {
        notificationManager().cancel(notificationId)
    }

    /**
     * Synchronized so that concurrent progress updates on one instance do not interleave their
     * builder changes before build().
     */
    @Synchronized
    override fun updateNotification(
        notificationInfo: NotificationInfo,
        withNotify: Boolean
    ): NotificationWithId {
        builder()
            .setContentTitle(notificationInfo.title)
            .setOngoing(true)

        // A positive size gives a determinate bar. For example, size 2048 and progress 1024 draw a
        // half-full bar, and both values pass through formatBytes into the download_progress text.
        // A size of zero or less falls through to the indeterminate bar.
        if (notificationInfo.size > 0) {
            builder()
                .setProgress(
                    notificationInfo.size,
                    notificationInfo.progress,
                    false
                )
                .setContentText(
                    context().getString(
                        R.string.download_progress,
                        notificationInfo.progress.formatBytes(
                            resourceProvider
                        ),
                        notificationInfo.size.formatBytes(
                            resourceProvider
                        )
                    )
                )

        } else {
            builder()
                .setProgress(0, 0, true)
        }
        val notification = builder().build()
        // With withNotify false the notification is only built and returned, and posting it is
        // left to the caller.
        if (withNotify) {
            notificationManager().notify(notificationId, notification)
        }
        return NotificationWithId(
            id = notificationId,
            notification = notification
        )
    }

    override fun getChannelName(): String = channelName

    override fun getChannelTitle(): String = channelTitle

    override fun getChannelDescription(): String = channelDescription

    companion object {
        /**
         * Hash of the fully qualified class name, so the id is the same for every instance;
         * qualifiedName is non-null for this named class.
         */
        private val notificationId = DownloadNotificationControllerImpl::class.qualifiedName!!.hashCode()
    }
}
