/*
 * Supplies the pending intents for the previous and next notification actions.
 */
package app.author.today.core_audio_notifications_api

import android.app.PendingIntent

interface AudioNotificationCommonActionsIntentsProvider {
    val previousIntent: PendingIntent
    val nextIntent: PendingIntent
}
