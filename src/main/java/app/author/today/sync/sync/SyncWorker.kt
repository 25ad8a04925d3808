package app.author.today.sync.sync

import android.content.Context
import androidx.work.Data
import androidx.work.ForegroundInfo
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import app.author.today.sync.pending.BaseWorker
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * The sync that waits in WorkManager for a network: periodic auto sync, and a one-time sync asked
 * for while the app is in the background.
 */
class SyncWorker(appContext: Context, params: WorkerParameters) : BaseWorker(appContext, params), KoinComponent {

    private val syncRepository: SyncRepository by inject()

    override suspend fun doWork(): Result {
        val forced = inputData.getBoolean(FORCED_KEY, false)
        // The sync result decides the work result: an exception is mapped by toWorkResult, and no
        // exception means success.
        return syncRepository.doSync(forced) { setForegroundAsync(ForegroundInfo(it.id, it.notification)) }
            .exceptionOrNull()?.toWorkResult() ?: Result.success()
    }

    companion object {
        private const val FORCED_KEY = "app.author.today.sync.sync.Forced"

        /**
         * The key string equals SyncService's EXTRA_FORCED, but the two constants are separate and
         * must be kept in step by hand.
         */
        fun createInputData(forced: Boolean): Data = workDataOf(FORCED_KEY to forced)
    }
}
