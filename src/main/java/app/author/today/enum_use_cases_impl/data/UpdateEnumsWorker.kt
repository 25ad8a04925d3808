/*
 * Refreshes the locally stored enum tables from the server in a background WorkManager job. doWork
 * goes through fourteen tables one after another: it fetches a list through EnumsApi inside
 * TooManyRequestsExecutor, maps it to database entities and swaps it into that table's DAO. The
 * companion's schedule enqueues the job as unique work on a RemoteWorkManager, so only one pending
 * run exists under the shared name. Any error stops the remaining tables, is logged, and the run
 * ends as a failure.
 */
package app.author.today.enum_use_cases_impl.data

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.db.databases.enums.dao.AccessDao
import app.author.today.db.databases.enums.dao.BaseEnumDao
import app.author.today.db.databases.enums.dao.DownloadDao
import app.author.today.db.databases.enums.dao.DurationDao
import app.author.today.db.databases.enums.dao.LengthDao
import app.author.today.db.databases.enums.dao.MarksDao
import app.author.today.db.databases.enums.dao.PeriodDao
import app.author.today.db.databases.enums.dao.PromoFragmentDao
import app.author.today.db.databases.enums.dao.RatingPeriodDao
import app.author.today.db.databases.enums.dao.SeriesOrderDao
import app.author.today.db.databases.enums.dao.SeriesStateDao
import app.author.today.db.databases.enums.dao.SortOrderDao
import app.author.today.db.databases.enums.dao.WorkFormDao
import app.author.today.db.databases.enums.dao.WorkFormatDao
import app.author.today.db.databases.enums.dao.WorkStateDao
import app.author.today.db.databases.enums.mappers.toAccessDbList
import app.author.today.db.databases.enums.mappers.toDownloadDbList
import app.author.today.db.databases.enums.mappers.toDurationDbList
import app.author.today.db.databases.enums.mappers.toLengthDbList
import app.author.today.db.databases.enums.mappers.toMarkDbList
import app.author.today.db.databases.enums.mappers.toPeriodDbList
import app.author.today.db.databases.enums.mappers.toPromoFragmentDbList
import app.author.today.db.databases.enums.mappers.toRatingPeriodDbList
import app.author.today.db.databases.enums.mappers.toSeriesOrderDbList
import app.author.today.db.databases.enums.mappers.toSeriesStateDbList
import app.author.today.db.databases.enums.mappers.toSortOrderDbList
import app.author.today.db.databases.enums.mappers.toWorkFormDbList
import app.author.today.db.databases.enums.mappers.toWorkFormatDbList
import app.author.today.db.databases.enums.mappers.toWorkStateDbList
import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.model.enums.mappers.toEntities
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor
import io.github.aakira.napier.Napier
import java.util.concurrent.TimeUnit
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * WorkManager builds this worker with only a context and parameters, so every DAO and the API come
 * from Koin through KoinComponent.
 */
class UpdateEnumsWorker(context: Context, params: WorkerParameters) :
    CoroutineWorker(context, params),
    KoinComponent {

    /**
     * Each inject() delegate is lazy, so Koin resolves these on first access, which happens inside
     * doWork.
     */
    private val marksDao: MarksDao by inject()
    private val accessDao: AccessDao by inject()
    private val downloadDao: DownloadDao by inject()
    private val lengthDao: LengthDao by inject()
    private val durationDao: DurationDao by inject()
    private val periodDao: PeriodDao by inject()
    private val promoFragmentDao: PromoFragmentDao by inject()
    private val ratingPeriodDao: RatingPeriodDao by inject()
    private val seriesStateDao: SeriesStateDao by inject()
    private val seriesOrderDao: SeriesOrderDao by inject()
    private val sortOrderDao: SortOrderDao by inject()
    private val workFormDao: WorkFormDao by inject()
    private val workStateDao: WorkStateDao by inject()
    private val workFormatDao: WorkFormatDao by inject()
    private val enumsApi: EnumsApi by inject()
    private val tooManyRequestsExecutor: TooManyRequestsExecutor by inject()

    /**
     * Each call suspends until its table is replaced before the next starts. If marks fail, for
     * example, the thirteen tables before them already hold new data and the marks table keeps its
     * old rows.
     */
    override suspend fun doWork(): Result {
        return try {
            downloadAndReplaceInDb(accessDao, { it.getAccesses().call() }) { it.toEntities().toAccessDbList() }
            downloadAndReplaceInDb(downloadDao, { it.getDownloads().call() }) { it.toEntities().toDownloadDbList() }
            downloadAndReplaceInDb(lengthDao, { it.getLengths().call() }) { it.toEntities().toLengthDbList() }
            downloadAndReplaceInDb(durationDao, { it.getDurations().call() }) { it.toEntities().toDurationDbList() }
            downloadAndReplaceInDb(periodDao, { it.getPeriods().call() }) { it.toEntities().toPeriodDbList() }
            downloadAndReplaceInDb(promoFragmentDao, { it.getPromoFragments().call() }) { it.toEntities().toPromoFragmentDbList() }
            downloadAndReplaceInDb(ratingPeriodDao, { it.getRatingPeriods().call() }) { it.toEntities().toRatingPeriodDbList() }
            downloadAndReplaceInDb(seriesStateDao, { it.getSeriesStates().call() }) { it.toEntities().toSeriesStateDbList() }
            downloadAndReplaceInDb(seriesOrderDao, { it.getSeriesOrders().call() }) { it.toEntities().toSeriesOrderDbList() }
            downloadAndReplaceInDb(sortOrderDao, { it.getSortOrders().call() }) { it.toEntities().toSortOrderDbList() }
            downloadAndReplaceInDb(workFormDao, { it.getWorkForms().call() }) { it.toEntities().toWorkFormDbList() }
            downloadAndReplaceInDb(workStateDao, { it.getWorkStates().call() }) { it.toEntities().toWorkStateDbList() }
            downloadAndReplaceInDb(workFormatDao, { it.getWorkFormats().call() }) { it.toEntities().toWorkFormatDbList() }
            downloadAndReplaceInDb(marksDao, { it.getMarks().call() }) { it.toEntities().toMarkDbList() }
            Result.success()
        } catch (e: Throwable) {
            // The cause is wrapped in UpdateEnumsException so logged entries from this worker
            // share one recognisable type.
            Napier.e("", UpdateEnumsException(e))
            Result.failure()
        }
    }

    // Loads the values through the rate-limit aware executor and replaces the stored ones.
    private suspend inline fun <Response, Entity> downloadAndReplaceInDb(
        dao: BaseEnumDao<Entity>,
        crossinline download: suspend (EnumsApi) -> List<Response>,
        toDb: (List<Response>) -> List<Entity>
    ) {
        // The lambda below runs inside the executor, so the API is read into a local first and
        // captured from there.
        val api = enumsApi
        // download is crossinline because it is called from inside this nested lambda, where a
        // non-local return is not allowed; toDb is called directly and needs no such mark.
        val response = tooManyRequestsExecutor.execute(false) { download(api) }
        // replaceAll runs only after the whole list is downloaded and mapped, so a failed request
        // or mapping leaves the stored rows untouched.
        dao.replaceAll(toDb(response))
    }

    companion object {
        /**
         * Shared name that ties cancel and enqueue to the same unique work chain.
         */
        private const val WORK_NAME = "app.author.today.enums_update"

        /**
         * With minutesDelay 0 the job can start as soon as a network connection exists; with 30 it
         * waits at least thirty minutes and then for connectivity.
         */
        fun schedule(workManager: RemoteWorkManager, minutesDelay: Long) {
            // Cancelling first also stops a run that is already in progress under this name before
            // the new request is enqueued with REPLACE.
            workManager.cancelUniqueWork(WORK_NAME)
            workManager.enqueueUniqueWork(
                WORK_NAME,
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequestBuilder<UpdateEnumsWorker>()
                    .setConstraints(
                        Constraints.Builder()
                            .setRequiredNetworkType(NetworkType.CONNECTED)
                            .build()
                    )
                    .setBackoffCriteria(
                        BackoffPolicy.EXPONENTIAL,
                        20L,
                        TimeUnit.MINUTES
                    )
                    .setInitialDelay(minutesDelay, TimeUnit.MINUTES)
                    .build()
            )
        }
    }

    /**
     * Exception type for logging only; it carries the original throwable as its cause.
     */
    class UpdateEnumsException(cause: Throwable): Exception(cause)
}
