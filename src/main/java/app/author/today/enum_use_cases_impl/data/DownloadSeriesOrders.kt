/*
 * Turns the callback-based series-orders request into a suspend call: it builds the call, records
 * its URL and the caller's stack trace, enqueues it, and suspends until
 * DownloadSeriesOrdersCallback resumes with the list or an exception.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.model.enums.SeriesOrderNet
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend fun downloadSeriesOrders(
    enumApi: EnumsApi,
): List<SeriesOrderNet> {

    val call = enumApi.getSeriesOrders() // net call

    // Captured before enqueue so the logged trace shows this caller's frames.
    val currentStackTrace = Thread.currentThread().stackTrace

    val currentURL = call.request().url.toString()

    return suspendCancellableCoroutine { continuation ->
        call.enqueue(
            DownloadSeriesOrdersCallback(
                requestUrl = currentURL,
                stackTrace = currentStackTrace,
                continuation = continuation,
                pendingCall = call
            )
        )
    }
}
