/*
 * Contract for the audio playback notification: it exposes the media session, updates progress,
 * cover and notification content, and stops.
 */
package app.author.today.core_audio_notifications_api

import android.app.PendingIntent
import android.content.Context
import android.support.v4.media.session.MediaSessionCompat

import app.author.today.core.base_components.BaseNotificationController
import app.author.today.core_audio_notifications_api.dto.NotificationInfo

interface AudioNotificationController {
    val mediaSession: MediaSessionCompat
    fun updateProgress(progressInfo: BaseNotificationController.ProgressInfo)

    suspend fun updateCoverUrl(newCoverUrl: String)

    /**
     * withNotify defaults to true; the notification and its id are returned whether or not it is
     * true.
     */
    fun updateNotification(info: NotificationInfo, withNotify: Boolean = true): BaseNotificationController.NotificationWithId

    fun stop()

    /**
     * Builds a controller from a channel id, name and description plus action providers; only the
     * extended provider may be null, and needSilence defaults to true.
     */
    interface Factory {
        fun create(
            context: Context,
            channelId: String, channelName: String,
            channelDescription: String,
            commonActionsIntentsProvider: AudioNotificationCommonActionsIntentsProvider,
            shortListActionsIntentsProvider: AudioShortListActionsIntentsProvider,
            extendedActionsIntentsProvider: AudioExtendedActionsIntentsProvider?,
            withProgress: Boolean,
            needSilence: Boolean = true,
        ): AudioNotificationController
    }

    /**
     * Pairs the intent fired by a notification action with its description text.
     */
    class ActionDescription(
        val intent: PendingIntent,
        val description: String,
    )
}
