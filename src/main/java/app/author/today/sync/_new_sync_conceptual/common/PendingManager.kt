/*
 * Runs a pending operation at once and, on failure, either rolls it back or stores it for a later
 * retry. enqueue calls before(), then execute() inside the too-many-requests executor. An error
 * whose type is listed in the item's conflicts only triggers rollback(). Any other error causes
 * the item to be serialized with Gson into the DAO.
 */
package app.author.today.sync._new_sync_conceptual.common

import android.database.sqlite.SQLiteException
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.db.databases.pending.dao.PendingDao
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.sync.R
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import app.author.today.sync._new_sync_conceptual.common.model.toPendingDb
import com.google.gson.Gson
import io.github.aakira.napier.Napier

class PendingManager(
    private val gson: Gson,
    private val dao: PendingDao,
    private val executor: TooManyRequestsExecutor,
    private val resourceProvider: ResourceProvider,
    private val messageManagerHolder: MessageManagerHolder
) {

    /**
     * Returns Success or Failure rather than throwing, because every Throwable is caught below,
     * including one from before().
     */
    suspend fun <R> enqueue(pending: Pending<*, R>): Pending.Result<R> {
        val result = try {
            pending.before()
            val result = executor.execute(needFeedback = false) {
                pending.execute()
            }
            @Suppress("UNCHECKED_CAST")
            Pending.Result.Success(result as R)
        } catch (e: Throwable) {
            Napier.e("", e)

            // A conflict error is final: the local change is rolled back and the item is not stored
            // for retry.
            if (e::class in pending.conflicts) {
                pending.rollback()
                return Pending.Result.Failure(e)
            }
            // An SQLiteException also posts a database error message, and the item is still stored
            // afterwards.
            if (e is SQLiteException)
                messageManagerHolder.postMessage(resourceProvider.getString(R.string.database_error), true)
            // Keep the pending item so it can be synced later
            try {
                dao.insert(pending.toPendingDb(gson))
            } catch (e1: Throwable) {
                // A failed insert is only logged, so the original error is still returned and the
                // item is not kept.
                Napier.e("", e1)
            }
            Pending.Result.Failure(e)
        }
        return result
    }

}
