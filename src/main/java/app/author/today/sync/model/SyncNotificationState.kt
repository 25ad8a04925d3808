/*
 * Sync notification states: started, progress with total and synced counts plus optional text,
 * success, or failure with a message.
 */
package app.author.today.sync.model

sealed class SyncNotificationState {
    object Started : SyncNotificationState()
    class OnProgress(
        val totalCount: Int,
        val syncedCount: Int,
        val progressText: String? = null,
    ) : SyncNotificationState()

    object OnSuccess : SyncNotificationState()
    class OnFailure(
        val message: String,
    ) : SyncNotificationState()
}
