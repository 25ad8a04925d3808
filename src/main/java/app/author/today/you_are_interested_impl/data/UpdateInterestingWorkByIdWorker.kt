/*
 * Refreshes one user's cached interesting works from the server as a WorkManager background job.
 * createRequest builds a one-time request that carries the user id and needs a network connection.
 * doWork reads the cached rows and calls the works API only if any row is outdated. It rewrites
 * the works the server returned and deletes the ones it did not return. Errors in the
 * non-retryable set end the job as success, and any other failure asks WorkManager to retry.
 */
package app.author.today.you_are_interested_impl.data

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import androidx.work.WorkerParameters
import app.author.today.core.extensions.now
import app.author.today.core.outdated_cache_check.contract.OutdatedCacheCheck
import app.author.today.net.data.api.WorksApi
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.call
import app.author.today.you_are_interested_impl.data.db.InterestingWorksDao
import io.github.aakira.napier.Napier
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class UpdateInterestingWorkByIdWorker(
    context: Context,
    private val workerParams: WorkerParameters
) : CoroutineWorker(context, workerParams), KoinComponent {

    companion object {

        /**
         * doWork matches these by exact class, so a subclass of one of them would still be
         * retried.
         */
        private val nonRetryableErrors = setOf(
            ServerError.NotFound::class.java,
            ServerError.NotFoundInternalServerError::class.java,
            ServerError.VersionIsUnsupported::class.java,
            ServerError.AccessOnlyForFriends::class.java,
            ServerError.ForbiddenInternalServerError::class.java
        )

        /**
         * The tag joins the class's simple name and the user id, for example
         * "UpdateInterestingWorkByIdWorker:42", so one user's work can be found by tag.
         */
        fun createRequest(userId: Int): OneTimeWorkRequest {
            return OneTimeWorkRequestBuilder<UpdateInterestingWorkByIdWorker>()
                .setInputData(
                    Data.Builder()
                        .putInt("USER_ID", userId)
                        .build()
                )
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .addTag(UpdateInterestingWorkByIdWorker::class.java.simpleName + ":" + userId)
                .build()
        }
    }

    private val worksApi: WorksApi by inject()
    private val interestingWorksDao: InterestingWorksDao by inject()
    private val outdatedCacheCheck: OutdatedCacheCheck by inject()

    override suspend fun doWork(): Result {
        // Yields -1 when the input has no USER_ID, which leads to the id-only delete branch below.
        val userId = workerParams.inputData.getInt("USER_ID", -1)
        val now = now()
        // Refresh only when at least one cached work is outdated
        val list = interestingWorksDao.getAllForUser(userId)
            .takeIf { workInfoList -> workInfoList.any { outdatedCacheCheck.isOutdated(it.updatedDate, now) } }
        if (list.isNullOrEmpty()) return Result.success()
        // Every cached id starts in the map and each returned item removes its own, so the keys
        // left over are works the server no longer returned.
        val map = list.associateBy { it.workId }.toMutableMap()
        runCatching {
            worksApi.getMetaInfo(list.map { it.workId }).call().mapNotNull { it.data }
        }.fold(
            onSuccess = { items ->
                val updatedItems = items.map {
                    val old = map[it.id]
                    // Keeps the original added date, and falls back to now for a returned work
                    // that was not cached.
                    val addedDate = old?.addedDate ?: now
                    map.remove(it.id)
                    it.netMetaToInterestingDb(userId, now, addedDate)
                }
                if (userId == -1) {
                    // With no user id, the leftover rows are deleted outright by id.
                    interestingWorksDao.deleteByIds(map.keys.toList())
                } else {
                    // For a real user, each leftover id goes through the per-user shadow-or-real
                    // delete, one call per id.
                    map.keys.forEach { interestingWorksDao.shadowOrRealDeleteByIdForUser(userId, it) }
                }
                interestingWorksDao.insertAndTrim(updatedItems)
                return Result.success()
            },
            onFailure = {
                Napier.e("", it)
                return if (nonRetryableErrors.contains(it::class.java)) Result.success() else Result.retry()
            }
        )
    }
}
