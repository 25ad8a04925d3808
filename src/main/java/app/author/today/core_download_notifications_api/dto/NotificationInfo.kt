/*
 * Snapshot of one download: title, total size and bytes done so far.
 */
package app.author.today.core_download_notifications_api.dto

data class NotificationInfo(
    val title: String,
    val size: Int,
    val progress: Int
)
