/*
 * A WorkManager coroutine worker that deletes catalogue cache data older than 24 hours, plus a
 * helper that schedules it. doWork gets three DAOs from Koin when they are first used and runs
 * their deletions in a fixed order. It returns success, or logs any Throwable and returns failure.
 * schedule enqueues the worker as unique periodic work under one name.
 */
package app.author.today.search_catalogue_impl.data

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.extensions.currentInstant
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueCacheKeysDao
import app.author.today.search_catalogue_impl.data.database.dao.CataloguePageWithKeysDao
import app.author.today.search_catalogue_impl.data.database.dao.CatalogueWorksDao
import io.github.aakira.napier.Napier
import java.util.concurrent.TimeUnit
import kotlinx.datetime.DateTimeUnit
import kotlinx.datetime.minus
import org.koin.core.KoinComponent
import org.koin.core.get

class ClearCacheWorker(
    context: Context,
    private val workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), KoinComponent {

    /**
     * Lazy without synchronization: each worker instance resolves each DAO from Koin once, on
     * first access.
     */
    private val cacheKeysDao by lazy(LazyThreadSafetyMode.NONE) { get<CatalogueCacheKeysDao>() }
    private val pageWithKeysDao by lazy(LazyThreadSafetyMode.NONE) { get<CataloguePageWithKeysDao>() }
    private val worksDao by lazy(LazyThreadSafetyMode.NONE) { get<CatalogueWorksDao>() }

    override suspend fun doWork() = try {
        // Cutoff is 24 hours before now; page and work rows older than this are removed, then the
        // cache keys no page refers to any more.
        val oneDayAgo = currentInstant().minus(24, DateTimeUnit.HOUR)
        pageWithKeysDao.deleteOlderThan(oneDayAgo)
        worksDao.deleteWorksUpdatedBefore(oneDayAgo)
        cacheKeysDao.deleteUnlinked()
        Result.success()
    } catch (e: Throwable) {
        // The error is logged with an empty message, and the run ends as failure rather than
        // retry.
        Napier.e("", e)
        Result.failure()
    }

    companion object {
        fun schedule(workManager: RemoteWorkManager) {
            // The requested period is 1 minute, but WorkManager raises any periodic interval below
            // 15 minutes up to 15 minutes.
            val work = PeriodicWorkRequest.Builder(ClearCacheWorker::class.java, 1L, TimeUnit.MINUTES)
                .addTag("app.author.today.catalogue.clear_cache")
                .build()
            // With UPDATE, work already enqueued under this name is updated in place rather than
            // cancelled and replaced.
            workManager.enqueueUniquePeriodicWork(
                "app.author.today.catalogue.clear_cache",
                ExistingPeriodicWorkPolicy.UPDATE,
                work
            )
        }
    }
}
