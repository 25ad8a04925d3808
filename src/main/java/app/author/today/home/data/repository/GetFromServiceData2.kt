/*
 * Does the same fetch as the parameterless variant, but sends the view mode's code to whichever
 * endpoint is chosen. InlinedCallCallback2 turns the Retrofit callback into either the suspended
 * result or a thrown exception.
 */
package app.author.today.home.data.repository

import app.author.today.net.data.api.model.home.HomeViewModelNet
import app.author.today.net.data.api.model.home.enums.ViewModeNet
import kotlinx.coroutines.suspendCancellableCoroutine

internal suspend inline fun HomeRepositoryImpl.getFromServiceData(
    viewMode: ViewModeNet,
): HomeViewModelNet {
    val call = if (isOnlyAudioWorks) {
        homeApi.getWhatToListenPage(viewMode.code)
    } else {
        homeApi.getHomePage(viewMode.code)
    }
    return suspendCancellableCoroutine { continuation ->
        val inlinedCallCallback2 = InlinedCallCallback2("${call.request().url}", Thread.currentThread().stackTrace, continuation, call)
        call.enqueue(inlinedCallCallback2)
    }
}
