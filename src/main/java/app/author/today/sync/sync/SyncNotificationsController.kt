/*
 * Maps sync state events to system notifications. Started and progress states post an ongoing
 * notification under one shared id, and success removes it. A failure posts a separate
 * auto-dismissing notification under a second id derived from the first. Every non-failure state
 * also removes an earlier failure notification, so a new attempt clears a stale error. Each
 * notification comes from createBuilder and passes through addCancelAction, which adds a cancel
 * action aimed at SyncService and resets title, ticker, colour, style and progress.
 */
package app.author.today.sync.sync

import android.app.PendingIntent
import android.content.Context
import android.content.Intent

import androidx.core.app.NotificationCompat

import app.author.today.core.base_components.BaseNotificationController
import app.author.today.core.extensions.pendingIntentFlags
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.navigation.features.SettingsSyncFeature
import app.author.today.sync.R
import app.author.today.sync.model.SyncNotificationState

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SyncNotificationsController(
    context: Context,
    private val resourceProvider: ResourceProvider,
) : BaseNotificationController(context, isFastBarNotification = true) {

    override val primaryText: String = context.getString(R.string.sync_notification_primary_text)
    override val secondaryText: String = context.getString(R.string.sync_notification_secondary_text)
    override val summaryText: String = context.getString(R.string.sync_notification_summary_text)

    /**
     * Opens the sync settings screen; FLAG_UPDATE_CURRENT keeps one PendingIntent for request code
     * 0 and refreshes its extras.
     */
    private val contentIntent = PendingIntent.getActivity(
        context,
        0,
        SettingsSyncFeature.get().load().createIntent(context),
        pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
    )

    init {
        // Applies the shared base look to the builder from createBuilder once, when the controller
        // is created.
        createBuilder()
            .applyBaseStyle()
    }

    /**
     * Runs on Dispatchers.Default and returns the posted notification with its id for Started and
     * progress states, and null for success and failure.
     */
    suspend fun newState(state: SyncNotificationState): NotificationWithId? =
        withContext(Dispatchers.Default) {
            // Any state other than failure removes a failure notification left from an earlier
            // run.
            if (state !is SyncNotificationState.OnFailure) notificationManager()
                .cancel(FAILURE_NOTIFICATION_ID)
            when (state) {
                is SyncNotificationState.OnProgress -> showProgress(
                    max = state.totalCount,
                    progress = state.syncedCount,
                    progressText = state.progressText
                )
                // Success only removes the progress notification; nothing new is posted.
                SyncNotificationState.OnSuccess -> {
                    cancelNotification()
                    null
                }
                SyncNotificationState.Started -> showStarted()
                is SyncNotificationState.OnFailure -> {
                    // Posted under its own id, so it is unaffected by cancelNotification; like
                    // success, this branch returns null.
                    showFailure(state.message)
                    null
                }
            }
        }

    private fun showFailure(message: String) {
        val title = resourceProvider.getString(R.string.sync_failed)
        // addCancelAction clears the style, so BigTextStyle is set after it; the notification is
        // dismissed on tap and removed after one minute.
        val notification = addCancelAction(createBuilder())
            .setStyle(NotificationCompat.BigTextStyle())
            .setContentTitle(title)
            .setTicker("$title: $message")
            .setContentText(message)
            .setAutoCancel(true)
            .setTimeoutAfter(ONE_MINUTE_TIMEOUT)
            .build()
        notificationManager().notify(FAILURE_NOTIFICATION_ID, notification)
    }

    private fun addCancelAction(builder: NotificationCompat.Builder): NotificationCompat.Builder {
        val key = "CANCEL_SYNC"
        // CANCEL_SYNC is the action SyncService receives when the user taps the cancel button.
        val cancelIntent =
            Intent(context, SyncService::class.java)
                .also {
                    it.action = key
                }
        val cancelAction = resourceProvider.getString(R.string.sync_cancel)
        // FLAG_CANCEL_CURRENT discards any earlier PendingIntent matching this service intent and
        // creates a new one on each call.
        val cancelPendingIntent = PendingIntent.getService(
            context,
            0,
            cancelIntent,
            pendingIntentFlags(PendingIntent.FLAG_CANCEL_CURRENT)
        )
        builder.addAction(R.drawable.ic_cancel, cancelAction, cancelPendingIntent)
        builder.setContentIntent(contentIntent)
        // Style and progress are cleared here, so callers must set them afterwards, as
        // showProgress and showFailure do.
        builder.setStyle(null)
        builder.setColor(resourceProvider.getColor(R.color.notification_color))
        builder.setProgress(0, 0, false)
        builder.setTicker(resourceProvider.getString(R.string.sync_notification_ticker))
        builder.setContentTitle(resourceProvider.getString(R.string.sync_notification_title))
        builder.setSubText(resourceProvider.getString(R.string.sync_notification_ticker))
        return builder
    }

    private fun cancelNotification() {
        // Removes only the shared progress notification; the failure id is cleared in newState.
        notificationManager().cancel(notificationId)
    }

    private fun NotificationCompat.Builder.applyBaseStyle() {
        setSmallIcon(R.drawable.ic_sync)
        setColor(resourceProvider.getColor(R.color.notification_color))
        setAutoCancel(true)
        setTicker(resourceProvider.getString(R.string.sync_notification_ticker))
        setContentTitle(resourceProvider.getString(R.string.sync_notification_title))
        setContentIntent(
            PendingIntent.getActivity(
                context,
                0,
                SettingsSyncFeature.get().load().createIntent(context),
                pendingIntentFlags(PendingIntent.FLAG_UPDATE_CURRENT)
            )
        )
        // Notifications that keep this setting are removed by the system after one minute.
        setTimeoutAfter(ONE_MINUTE_TIMEOUT)
        setSubText(resourceProvider.getString(R.string.sync_notification_ticker))
    }

    private fun showStarted(): NotificationWithId {
        // Ongoing, so the user cannot swipe it away while sync runs.
        val notification = addCancelAction(createBuilder())
            .setOngoing(true)
            .build()
        val manager = notificationManager()
        manager.notify(notificationId, notification)
        return NotificationWithId(notificationId, notification)
    }

    private fun showProgress(
        max: Int,
        progress: Int,
        progressText: String?
    ): NotificationWithId {
        // Determinate bar showing progress out of max, e.g. 3 of 10 fills 30 percent.
        val builder = addCancelAction(createBuilder())
            .setOngoing(true)
            .setProgress(max, progress, false)
        val style = NotificationCompat.BigTextStyle()
        // The expanded text appends progressText on a new line while the collapsed text shows only
        // the counts; e.g. 3 synced of 10 with text "Book" gives the sync_progress text for 3 and
        // 10 followed by a line "Book".
        style.bigText(
            resourceProvider.getString(
                R.string.sync_progress,
                progress,
                max
            ) + (progressText?.let { "\n$it" } ?: "")
        )
        builder.setStyle(style)
        builder.setContentText(
            resourceProvider.getString(
                R.string.sync_progress,
                progress,
                max
            )
        )
        val notification = builder.build()
        val manager = notificationManager()
        manager.notify(notificationId, notification)
        return NotificationWithId(notificationId, notification)
    }

    companion object {
        private const val ONE_MINUTE_TIMEOUT = 60_000L
        /**
         * Derived from the class name, not from an instance, so every controller posts under the
         * same id.
         */
        private val notificationId = SyncNotificationsController::class.simpleName!!.hashCode()
        /**
         * xor 1 flips the lowest bit, so the failure id always differs from notificationId; e.g. a
         * hash of 40 gives 41, and 41 gives 40.
         */
        val FAILURE_NOTIFICATION_ID = notificationId.xor(1)
    }
}
