/*
 * Closed set of pending operations, each identified by a fixed string tag; the progress update
 * case also carries work progress data.
 */
package app.author.today.sync.model

import app.author.today.net.data.api.model.reader.WorkProgressOutputDataNet

sealed class PendingOperationModel private constructor(
    open val tag: String,
) {
    companion object
    object SyncReadingStats : PendingOperationModel("app.author.today.sync.pending.SyncReadingStatsTag")
    class UpdateProgress(
        val workProgress: WorkProgressOutputDataNet,
    ) : PendingOperationModel("app.author.today.sync.pending.UpdateProgressTag")
}
