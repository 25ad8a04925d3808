/*
 * Fetches a work's metadata from the server by its id and stores it as an interesting work for a
 * user, as a WorkManager coroutine job. createRequest packs the user and work ids into input data
 * under fixed keys and requires a connected network. doWork reads the ids back, calls the API and
 * writes one row through the DAO. A listed set of server errors ends the job as success, as do
 * adult-only works for guests or demo users. Any other error, or a null response, ends as failure.
 */
package app.author.today.you_are_interested_impl.data

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import app.author.today.core.extensions.now
import app.author.today.net.data.api.WorksApi
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.call
import app.author.today.user_use_cases_api.IsDemoUser
import app.author.today.user_use_cases_api.UserIsLoggedIn
import app.author.today.you_are_interested_impl.data.db.InterestingWorksDao
import io.github.aakira.napier.Napier
import org.koin.core.KoinComponent
import org.koin.core.inject

class SaveInterestingWorkByIdWorker(
    context: Context,
    private val params: WorkerParameters,
) : CoroutineWorker(context, params), KoinComponent {

    companion object {

        /**
         * The keys written here must match the ones doWork reads. An id that is missing from the
         * input data reads back as -1.
         */
        fun createRequest(userId: Int, workId: Int): OneTimeWorkRequest {
            val data = Data.Builder()
                .putInt("USER_ID", userId)
                .putInt("WORK_ID", workId)
                .build()
            return OneTimeWorkRequest.Builder(SaveInterestingWorkByIdWorker::class.java)
                .setInputData(data)
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()
        }

        // Server errors after which the work is reported as successful
        private val ignoredErrorTypes = setOf(
            ServerError.NotFound::class.java,
            ServerError.NotFoundInternalServerError::class.java,
            ServerError.VersionIsUnsupported::class.java,
            ServerError.AccessOnlyForFriends::class.java,
            ServerError.ForbiddenInternalServerError::class.java
        )
    }

    /**
     * These dependencies are resolved lazily from Koin, the first time doWork touches each one.
     */
    private val worksApi: WorksApi by inject()
    private val interestingWorksDao: InterestingWorksDao by inject()
    private val userIsLoggedIn: UserIsLoggedIn by inject()
    private val isDemoUser: IsDemoUser by inject()

    override suspend fun doWork(): Result {
        val userId = params.inputData.getInt("USER_ID", -1)
        val workId = params.inputData.getInt("WORK_ID", -1)
        // One timestamp, taken before the network call, is used for both the added and updated
        // dates, so the stored row gets equal values.
        val callTime = now()
        val info = try {
            worksApi.getMetaInfo(workId).call() ?: return Result.failure()
        } catch (e: Throwable) {
            Napier.e("", e)
            // Errors are matched by exact class, so a subclass of a listed error type falls
            // through to failure.
            return if (ignoredErrorTypes.contains(e::class.java)) {
                Result.success()
            } else {
                Result.failure()
            }
        }
        // Adult-only works are not saved for users who are not logged in or who are demo users,
        // yet the job still reports success.
        if (info.adultOnly) {
            if (!userIsLoggedIn()) {
                return Result.success()
            } else if (isDemoUser.isDemoUser()) {
                return Result.success()
            }
        }
        val toDb = info.netMetaToInterestingDb(
            userId = userId,
            updatedDate = callTime,
            addedDate = callTime,
        )
        interestingWorksDao.insertAndTrim(listOf(toDb))
        return Result.success()
    }

}
