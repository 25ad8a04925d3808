/*
 * Subclasses of this CoroutineWorker base class can turn a caught exception into a WorkManager
 * Result, logging it first.
 */
package app.author.today.sync.pending

import android.content.Context
import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters
import app.author.today.net.exception.ServerError
import io.github.aakira.napier.Napier
import java.net.ConnectException
import java.net.UnknownHostException
import java.util.concurrent.CancellationException

abstract class BaseWorker(
    appContext: Context,
    params: WorkerParameters,
) : CoroutineWorker(appContext, params) {

    // Transient server or network errors are retried, everything else fails the work.
    fun Throwable.toWorkResult(): Result {
        // Cancellation is not logged as a warning, but it still reaches the else branch below and
        // so yields failure.
        if (this !is CancellationException) {
            Napier.w(message = "", throwable = this)
        }
        // Only two ServerError cases and two network exceptions lead to retry; every other
        // ServerError fails outright.
        return when (this) {
            is ServerError -> when (this) {
                is ServerError.TooManyRequests,
                is ServerError.ServerIsUnavailable -> Result.retry()
                else -> Result.failure()
            }
            is UnknownHostException,
            is ConnectException -> Result.retry()
            else -> Result.failure()
        }
    }
}
