/*
 * Suspends until the Retrofit work-states call completes, with WorkStatesDownloadCallback resuming
 * the coroutine with the list or an exception.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.model.enums.WorkStateNet

import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun EnumsApi.downloadWorkStates(): List<WorkStateNet> {
    val originalCall = workStates
    val callStackTrace = Thread.currentThread().stackTrace
    // The URL and stack trace are read before enqueueing so the callback can log the caller's
    // context.
    val url = originalCall.request().url.toString()

    return suspendCancellableCoroutine { continuation ->
        originalCall.enqueue(
            WorkStatesDownloadCallback(
                url,
                callStackTrace,
                continuation,
                originalCall
            )
        )
    }
}
