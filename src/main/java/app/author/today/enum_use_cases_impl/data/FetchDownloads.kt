/*
 * Runs the downloads request asynchronously and suspends until DownloadsCallback resumes it with
 * the list or an exception.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.model.enums.DownloadNet
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun fetchDownloads(api: EnumsApi): List<DownloadNet> {
    val call = api.getDownloads()
    // Captured before suspending, so the logged stack shows the calling code.
    val stackTrace = Thread.currentThread().stackTrace
    val requestUrl = call.request().url.toString()

    return suspendCancellableCoroutine<List<DownloadNet>?> { continuation ->
        call.enqueue(DownloadsCallback(requestUrl, stackTrace, continuation, call))
    }!!
}
