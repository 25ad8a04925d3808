/*
 * Background job that refreshes the account token through AtAccountManager before the token
 * expires. enqueue schedules one uniquely named one-time run that needs a connected network.
 * doWork then checks the stored user id and token and maps the outcome to a WorkManager result.
 */
package app.author.today.net.data.auth.account

import android.content.Context
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.extensions.now
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import io.github.aakira.napier.Napier
import kotlinx.datetime.Instant
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import org.koin.core.KoinComponent
import org.koin.core.inject

class AuthTokenUpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context,
    params), KoinComponent {
    /**
     * Both dependencies are resolved lazily from Koin on first access.
     */
    private val prefsHelper by inject<AtAccountPrefsHelper>()
    private val accountManager by inject<AtAccountManager>()

    override suspend fun doWork(): Result {
        return try {
            // With no user id or a blank token there is nothing to refresh, and the run still
            // reports success.
            if (prefsHelper.userId != -1 && !prefsHelper.accountToken.isNullOrBlank()) {
                accountManager.refresh()
            }
            Result.success()
        } catch (e: Throwable) {
            when(e) {
                is ServerError.InvalidToken, is ServerError.ApiAuthorizationRequired, is ServerError.AuthorizationRequired -> {
                    // Authorization errors end the job with failure, so WorkManager does not
                    // reschedule it.
                    Result.failure()
                }
                else -> {
                    Napier.e("", e)
                    // Any other error is logged and retried under WorkManager's default backoff.
                    Result.retry()
                }
            }
        }
    }

    companion object {
        /**
         * Cancelling and then enqueuing with REPLACE leaves at most one pending run under this
         * name.
         */
        fun enqueue(workManager: RemoteWorkManager, expireTokenDate: Instant) {
            // Example: an expiry 1000 s away gives 1000 / 10 * 7 = 700 s. Integer division
            // truncates, so 15 s gives 7 s. absoluteValue keeps the delay non-negative for a past
            // expiry.
            workManager.cancelUniqueWork("app.author.today.auth_token_update")
            // Runs after 70% of the time left until the token expires.
            workManager.enqueueUniqueWork("app.author.today.auth_token_update",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(AuthTokenUpdateWorker::class.java).setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                ).setInitialDelay(
                    ((expireTokenDate.epochSeconds - now().epochSeconds).absoluteValue / 10) * 7,
                    TimeUnit.SECONDS
                ).build())
        }
    }
}
