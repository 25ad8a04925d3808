/*
 * Suspends until the authExternalEncoded request, built from the encoded data through accountApi,
 * finishes. The call is enqueued with a VkAuthTokenCallback, which resumes the coroutine with the
 * token or an exception.
 */
package app.author.today.net.data.auth.authorization

import app.author.today.net.data.api.model.account.AccessTokenNet
import app.author.today.net.data.api.model.protocol.MobileEncodedDataNet
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call

internal suspend fun AuthorizationManagerImpl.vkAuthTokenModel(net: MobileEncodedDataNet): AccessTokenNet {
    val call: Call<AccessTokenNet> = accountApi.authExternalEncoded(net)
    // Captured before suspending so the log points at the calling code.
    val stackTrace = Thread.currentThread().stackTrace
    // The full request URL is logged as the API method. Reading request() only builds the request
    // and does not send the call.
    val apiMethod = call.request().url.toString()
    return suspendCancellableCoroutine { continuation ->
        call.enqueue(
            VkAuthTokenCallback(
                apiMethod = apiMethod,
                stacktrace = stackTrace,
                continuation = continuation,
                enqueuedCall = call
            )
        )
    }
}
