/*
 * Groups three boolean flags carried inside SyncSettings as one value.
 */
package app.author.today.settings.domain.entity

data class DownloadableWorkStatus(
    val isReading: Boolean,
    val isFinished: Boolean,
    val isSaved: Boolean
)
