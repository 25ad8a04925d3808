/*
 * Turns the Retrofit callback of an access-token request into the result of a suspended coroutine.
 * Each path resumes the stored continuation once, with the token or with an exception. Each path
 * first logs an OnApiCall event through Napier with the URL and the caller's stack trace. On a 2xx
 * response that log is written before the body is checked, so it carries no error text.
 */
package app.author.today.net.data.auth.authorization

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.account.AccessTokenNet
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.toServerError
import io.github.aakira.napier.Napier
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

internal class VkAuthTokenCallback(
    private val apiMethod: String,
    private val stacktrace: Array<StackTraceElement>,
    private val continuation: CancellableContinuation<AccessTokenNet>,
    private val enqueuedCall: Call<AccessTokenNet>,
) : Callback<AccessTokenNet> {

    override fun onFailure(call: Call<AccessTokenNet>, t: Throwable) {
        // A ServerError cause is unwrapped so the coroutine sees it directly. Code 0 is logged
        // because onFailure has no response to read a code from.
        if (t.cause is ServerError) {
            // The error text is the simple class name, a colon and the message cut to 100
            // characters, e.g. IOException:null when the message is null.
            Napier.v(
                EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    url = apiMethod,
                    stackTrace = stacktrace,
                    responseCode = 0,
                    errorMsg = "${t.cause!!::class.java.simpleName}:${t.cause!!.message?.take(100)}"
                )
            )
            continuation.resumeWithException(t.cause!!)
        } else {
            Napier.v(
                EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    url = apiMethod,
                    stackTrace = stacktrace,
                    responseCode = 0,
                    errorMsg = "${t::class.java.simpleName}:${t.message?.take(100)}"
                )
            )
            continuation.resumeWithException(t)
        }
    }

    override fun onResponse(call: Call<AccessTokenNet>, response: Response<AccessTokenNet>) {
        if (response.isSuccessful) {
            Napier.v(
                EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    url = apiMethod,
                    stackTrace = stacktrace,
                    responseCode = response.code(),
                    errorMsg = null
                )
            )
            response.body()?.let {
                // A body implementing WithServerErrorInside can report a failure despite the 2xx
                // status. It is then turned into a ServerError with the HTTP code and a request
                // string such as "POST: " followed by the URL.
                if (it is WithServerErrorInside) {
                    if (!it.isSuccessful) {
                        val requestString =
                            enqueuedCall.request().method + ": " + enqueuedCall.request()
                                .url
                        val exception =
                            it.toServerError(response.code(), requestString)
                        continuation.resumeWithException(exception)
                        // This return prevents a second resume with the body below.
                        return
                    }
                }
                continuation.resume(it)
            } ?: run {
                // A 2xx response without a body fails with a KotlinNullPointerException naming the
                // service method taken from the request's Invocation tag. checkNotNull throws
                // IllegalStateException if the tag is absent.
                val invocation = checkNotNull(
                    enqueuedCall.request()
                        .tag(Invocation::class.java)
                )
                val method = invocation.method()
                val e = KotlinNullPointerException(
                    "Response from " +
                            method.declaringClass.name +
                            '.' +
                            method.name +
                            " was null but response body type was declared as non-null"
                )
                continuation.resumeWithException(e)
            }
        } else {
            // Non-2xx status: the ServerError is built from the response itself and logged before
            // the coroutine is resumed with it.
            val requestString = call.request().method + ": " + call.request().url
            val exception = response.toServerError(requestString)
            Napier.v(
                EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    url = apiMethod,
                    stackTrace = stacktrace,
                    responseCode = response.code(),
                    errorMsg = "${exception::class.java.simpleName}:${exception.message?.take(100)}"
                )
            )
            continuation.resumeWithException(exception)
        }
    }
}
