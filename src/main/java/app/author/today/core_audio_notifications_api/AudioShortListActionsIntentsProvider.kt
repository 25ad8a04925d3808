/*
 * Supplies the play/pause and next actions with their descriptions, plus a separate content
 * intent.
 */
package app.author.today.core_audio_notifications_api

import android.app.PendingIntent

interface AudioShortListActionsIntentsProvider {
    val playPauseDescription: AudioNotificationController.ActionDescription
    val nextDescription: AudioNotificationController.ActionDescription

    val contentIntent: PendingIntent
}
