/*
 * Turns the callback-based series-states request into a suspend call: it builds the call, records
 * its URL and the caller's stack trace, enqueues it, and suspends until
 * DownloadSeriesStatesCallback resumes with the list or an exception.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.model.enums.SeriesStateNet
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun downloadSeriesStates(
    enumApi: EnumsApi,
): List<SeriesStateNet> {

    val call = enumApi.getSeriesStates() // net call

    // Read on the calling thread before enqueue, so the trace points at this caller and not the
    // callback thread.
    val currentStackTrace = Thread.currentThread().stackTrace

    val currentURL = call.request().url.toString()

    return suspendCancellableCoroutine { continuation ->
        call.enqueue(
            DownloadSeriesStatesCallback(
                requestUrl = currentURL,
                stackTrace = currentStackTrace,
                continuation = continuation,
                pendingCall = call
            )
        )
    }
}
