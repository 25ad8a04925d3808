/*
 * Schedules and runs a one-shot background job that sends the current messaging token to the
 * server. schedule replaces any pending job under one unique name with a new one that waits the
 * given number of minutes and needs a network connection, with exponential backoff starting at 20
 * minutes. When it runs, doWork asks NeedForcePushTokenUpdate for a delay and ends with success if
 * that delay is negative. Otherwise it raises the helper's send flag, fetches a token and passes
 * it to MessagingManager. All three dependencies come from Koin on first use.
 */
package app.author.today.messaging.data

import android.content.Context
import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.messaging.data.repository.MessagingManager
import app.author.today.messaging.data.repository.TokenHelper
import app.author.today.messaging_api.use_cases.NeedForcePushTokenUpdate
import io.github.aakira.napier.Napier
import java.util.concurrent.TimeUnit
import org.koin.core.KoinComponent

class SendPushTokenWorker(context: Context, params: WorkerParameters) : CoroutineWorker(context, params), KoinComponent {

    companion object {
        private const val TAG = "app.author.today.push_token_update"

        fun schedule(workManager: RemoteWorkManager, delayMinutes: Long) {
            // Cancelling first matters because the KEEP policy below would otherwise leave an
            // older queued request in place and drop this one, along with its new delay.
            workManager.cancelUniqueWork(TAG)
            val worker: OneTimeWorkRequest.Builder =
                OneTimeWorkRequest.Builder(SendPushTokenWorker::class.java)
            worker.setConstraints(
                Constraints.Builder()
                    .setRequiredNetworkType(NetworkType.CONNECTED)
                    .build()
            )
            val request = worker
                .setBackoffCriteria(
                    BackoffPolicy.EXPONENTIAL,
                    20L,
                    TimeUnit.MINUTES,
                )
                .setInitialDelay(delayMinutes, TimeUnit.MINUTES)
                .build()
            // The unique name ties this request to the cancel above, so at most one token job is
            // queued under this tag.
            workManager.enqueueUniqueWork(TAG, ExistingWorkPolicy.KEEP, request)
        }
    }

    /**
     * These are resolved from Koin on first access without synchronization, since only doWork
     * reads them.
     */
    private val messagingManager: MessagingManager by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<MessagingManager>() }
    private val tokenHelper: TokenHelper by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<TokenHelper>() }
    private val needForcePushTokenUpdate: NeedForcePushTokenUpdate by lazy(LazyThreadSafetyMode.NONE) { getKoin().get<NeedForcePushTokenUpdate>() }

    override suspend fun doWork(): Result {
        val needForcePush = needForcePushTokenUpdate.getForcePushDelay()
        // A negative delay means no forced update is due. For example, -1 ends the run as
        // successful without contacting the server.
        if (needForcePush < 0) return Result.success()
        return try {
            // The flag is raised before the token is fetched, and it stays raised if a later step
            // throws.
            tokenHelper.needSendTokenToServer = true
            val newToken = tokenHelper.getMessagingToken()
            messagingManager.updateToken(newToken)
            Result.success()
        } catch (cause: Throwable) {
            Napier.e("", cause)
            Result.failure()
        }
    }
}
