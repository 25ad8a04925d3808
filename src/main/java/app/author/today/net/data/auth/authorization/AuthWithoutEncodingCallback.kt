/*
 * Turns a Retrofit callback for an access-token request into the result of a suspended coroutine.
 * Every outcome first logs one API-call event through Napier, then resumes the continuation once,
 * with either the token or an exception. Transport failures pass on a wrapped ServerError cause
 * when there is one. Non-2xx statuses become a ServerError built from the response. A 2xx response
 * still fails when its body is null or when the body reports a server error inside itself.
 */
package app.author.today.net.data.auth.authorization

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.account.AccessTokenNet
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.toServerError
import io.github.aakira.napier.Napier
import java.lang.reflect.Method
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response

/**
 * The continuation may be resumed only once, so every branch below resumes it exactly once and
 * then ends.
 */
class AuthWithoutEncodingCallback(
    private val apiMethod: String,
    private val stackTrace: Array<StackTraceElement>,
    private val continuation: CancellableContinuation<AccessTokenNet>,
    private val originalCall: Call<AccessTokenNet>
) : Callback<AccessTokenNet> {

    /**
     * This path has no HTTP status, so both events logged here use response code 0.
     */
    override fun onFailure(call: Call<AccessTokenNet>, t: Throwable) {
        // When the throwable wraps a ServerError, the wrapped error is logged and thrown instead
        // of the wrapper, so the caller sees the ServerError type directly.
        if (t.cause is ServerError) {
            // The message is cut to its first 100 characters, and a null message is written as the
            // text null by the string template.
            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(
                apiMethod,
                stackTrace,
                responseCode = 0,
                errorMsg = "${t.cause!!.javaClass.simpleName}:${t.cause!!.message?.take(100)}"
            ))
            continuation.resumeWithException(t.cause!!)
        } else {
            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(
                apiMethod,
                stackTrace,
                responseCode = 0,
                errorMsg = "${t.javaClass.simpleName}:${t.message?.take(100)}"
            ))
            continuation.resumeWithException(t)
        }
    }

    override fun onResponse(call: Call<AccessTokenNet>, response: Response<AccessTokenNet>) {
        // A 2xx status is logged with no error before the body is checked, so the event still
        // reads as a success if the body then raises an exception.
        if (response.isSuccessful) {
            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(
                apiMethod,
                stackTrace,
                responseCode = response.code(),
                errorMsg = null
            ))
            val responseBody = response.body()
            if (responseBody == null) {
                // A null body is an error because the declared body type is non-null
                val invocation = checkNotNull(originalCall.request().tag(Invocation::class.java))
                // The interface method named in the message comes from the request's Invocation
                // tag. If that tag is absent, checkNotNull throws IllegalStateException instead.
                val method: Method = invocation.method()
                val exception = KotlinNullPointerException(
                    "Response from " + method.declaringClass.name + "." + method.name +
                        " was null but response body type was declared as non-null"
                )
                continuation.resumeWithException(exception)
            } else {
                // A 2xx body can still carry a failure flag. When isSuccessful is false, it
                // becomes a ServerError holding the HTTP code and a description such as "POST: "
                // followed by the request URL.
                if (responseBody is WithServerErrorInside &&
                    !responseBody.isSuccessful) {
                    continuation.resumeWithException(responseBody.toServerError(response.code(),
                        "${originalCall.request().method}: ${originalCall.request().url}"
                    ))
                    // Returning here stops the success resume below from running after the
                    // exception resume.
                    return
                }
                continuation.resumeWith(Result.success(responseBody))
            }
        } else {
            // For a non-2xx status, the whole response is turned into a ServerError and described
            // by this call's request method and URL.
            val error = response.toServerError("${call.request().method}: ${call.request().url}")

            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(
                apiMethod,
                stackTrace,
                responseCode = response.code(),
                errorMsg = "${error.javaClass.simpleName}:${error.message?.take(100)}"
            ))

            continuation.resumeWithException(error)
        }
    }
}
