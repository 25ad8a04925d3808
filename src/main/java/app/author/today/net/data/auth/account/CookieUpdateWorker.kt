/*
 * Background job that renews the authorization cookies from the stored account token through
 * AuthorizationCookieManager. enqueue schedules one uniquely named run that needs a connected
 * network, starts before the cookie expires and uses linear backoff. When it runs, doWork acts
 * only if a user id and a token are stored and turns errors into either a final failure or a
 * retry.
 */
package app.author.today.net.data.auth.account

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.extensions.now
import app.author.today.net.data.auth.cookie.AuthorizationCookieManager
import app.author.today.net.exception.ServerError
import io.github.aakira.napier.Napier
import kotlinx.datetime.Instant
import java.util.concurrent.TimeUnit
import kotlin.math.absoluteValue
import org.koin.core.KoinComponent
import org.koin.core.inject

class CookieUpdateWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context,
    params), KoinComponent {
    private val prefsHelper by inject<AtAccountPrefsHelper>()
    /**
     * Resolved lazily from Koin on first access.
     */
    private val cookieManager by inject<AuthorizationCookieManager>()

    /**
     * Updates cookies only for a signed-in user with a non-blank token, waiting out a rate limit
     * without showing a message.
     */
    override suspend fun doWork(): Result {
        return try {
            // Without a stored user id or with a blank token, no cookie update is attempted, and
            // the run still succeeds.
            if (prefsHelper.userId != -1 && !prefsHelper.accountToken.isNullOrBlank()) {
                cookieManager.updateCookiesFromToken()
            }
            Result.success()
        } catch (e: Throwable) {
            when(e) {
                is ServerError.InvalidToken, is ServerError.ApiAuthorizationRequired, is ServerError.AuthorizationRequired -> {
                    // Authorization errors stop the job with no retry.
                    Result.failure()
                }
                else -> {
                    Napier.e("", e)
                    // Other errors are logged and retried under the linear backoff set in enqueue,
                    // with the wait growing by 30 minutes per attempt.
                    Result.retry()
                }
            }
        }
    }

    companion object {
        /**
         * Replaces any pending cookie update, so only the latest expiry drives the schedule.
         */
        fun enqueue(workManager: RemoteWorkManager, expireCookieDate: Instant) {
            // Example: an expiry 172800 s (two days) away gives 17280 * 7 = 120960 s, about 33.6
            // hours. A past expiry is measured by its distance from now, so it still yields a
            // non-negative delay.
            workManager.cancelUniqueWork("app.author.today.cookie_update")
            // Runs after 70% of the time left until the cookie expires.
            workManager.enqueueUniqueWork("app.author.today.cookie_update",
                ExistingWorkPolicy.REPLACE,
                OneTimeWorkRequest.Builder(CookieUpdateWorker::class.java).setConstraints(
                    Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build()
                ).setBackoffCriteria(BackoffPolicy.LINEAR, 30, TimeUnit.MINUTES).setInitialDelay(
                    ((expireCookieDate.epochSeconds - now().epochSeconds).absoluteValue / 10) * 7,
                    TimeUnit.SECONDS
                ).build())
        }
    }
}
