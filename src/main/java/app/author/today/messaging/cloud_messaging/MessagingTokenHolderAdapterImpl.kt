/*
 * Turns the callback-based Firebase token Task into a suspend function. The caller stays suspended
 * until the task succeeds, fails or is cancelled, and then gets the token, the thrown failure or a
 * cancellation.
 */
package app.author.today.messaging.cloud_messaging

import app.author.today.messaging.data.repository.MessagingTokenHolderAdapter
import com.google.firebase.messaging.FirebaseMessaging
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine

class MessagingTokenHolderAdapterImpl : MessagingTokenHolderAdapter {

    override suspend fun getToken(): String =
        suspendCancellableCoroutine { continuation ->
            FirebaseMessaging.getInstance().token
                .addOnSuccessListener {
                    continuation.resume(it)
                }
                .addOnFailureListener {
                    continuation.resumeWithException(it)
                }
                .addOnCanceledListener {
                    // A cancelled task cancels the continuation, so the waiting coroutine ends
                    // cancelled instead of returning a token.
                    continuation.cancel(Exception("get token operation was cancelled"))
                }
        }

}
