/*
 * Data passed to updateNotification: work, optional chapter name, authors and play state.
 */
package app.author.today.core_audio_notifications_api.dto

import app.author.today.core_audio_notifications_api.PlayState

data class NotificationInfo(
    val workName: String,
    val chapterName: String?,
    val authors: String,
    val state: PlayState
)
