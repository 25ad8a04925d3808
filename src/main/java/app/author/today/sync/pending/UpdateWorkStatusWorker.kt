/*
 * Background job that sends one library state for a set of work ids to the account API. doWork
 * reads an int array of ids and an int state from the input data under the companion keys, builds
 * a LibraryStateNet request and reports success once the call returns. Missing input gives
 * failure, and any exception goes through handleError.
 */
package app.author.today.sync.pending

import android.content.Context

import androidx.work.ListenableWorker
import androidx.work.WorkerParameters

import app.author.today.net.data.api.model.account.LibraryStateNet
import app.author.today.net.data.api.model.work.enums.WorkInLibraryStateNet
import app.author.today.net.exception.call

import core.app.common.network.data.api.AccountApi

class UpdateWorkStatusWorker(
        appContext: Context,
        workerParams: WorkerParameters
) : BaseWorker(appContext, workerParams), q.a.b.c {
    /**
     * Resolved on first use without synchronization.
     */
    private val api: AccountApi by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().e().i().e<AccountApi>(AccountApi::class, null, null)
    }

    override suspend fun doWork(): ListenableWorker.Result {
        return try {
            val ids = inputData.getIntArray(WORK_IDS_DATA_KEY)
                    ?: return ListenableWorker.Result.failure()

            val state = inputData.getInt(STATE_DATA_KEY, -1)
            if (state == -1) {
                return ListenableWorker.Result.failure()
            }
            // The state is an enum ordinal; an index outside the enum's range throws, and the
            // catch below routes that to handleError.
            val stateNet = WorkInLibraryStateNet.values()[state]
            val request = LibraryStateNet(ids.toList(), stateNet)
            val response = api.updateLibraryState(request)
            response.call()
            ListenableWorker.Result.success()
        } catch (cause: Exception) {
            r.a.a.c(cause)
            handleError(cause)
        }
    }

    companion object {
        const val WORK_IDS_DATA_KEY = "app.author.today.sync.pending.WorkIdsTag"
        const val STATE_DATA_KEY = "app.author.today.sync.pending.StateTag"
    }
}
