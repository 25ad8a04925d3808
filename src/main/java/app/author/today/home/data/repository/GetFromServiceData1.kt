/*
 * Fetches the home screen model, using the listen page endpoint when isOnlyAudioWorks is set, and
 * suspends until InlinedCallCallback1 resumes the coroutine with the parsed body or an exception.
 */
package app.author.today.home.data.repository

import app.author.today.net.data.api.model.home.HomeViewModelNet
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend inline fun HomeRepositoryImpl.getFromServiceData(): HomeViewModelNet {
    val call = if (isOnlyAudioWorks) {
        homeApi.getWhatToListenPage()
    } else {
        homeApi.getHomePage()
    }
    return suspendCancellableCoroutine { continuation ->
        val inlinedCallCallback1 = InlinedCallCallback1("${call.request().url}", Thread.currentThread().stackTrace, continuation, call)
        call.enqueue(inlinedCallCallback1)
    }
}
