/*
 * Suspends the caller until Retrofit's enqueued getWorkFormats call completes, then hands back the
 * list or throws. Inside suspendCancellableCoroutine, the Call is created and enqueued. The
 * success and error branches of onResponse, and the two branches of onFailure, each log one
 * OnApiCall entry through Napier and resume the continuation exactly once. The logs use the URL
 * and stack trace recorded at call time.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.enums.WorkFormatNet
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.toServerError
import io.github.aakira.napier.Napier
import kotlin.KotlinNullPointerException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response

/**
 * Loads the work formats, logging every API call and turning failed responses
 * into server errors.
 */
internal suspend fun EnumsApi.fetchWorkFormats(): List<WorkFormatNet> {
    return suspendCancellableCoroutine { continuation ->
        val apiCall = getWorkFormats()
        // Read on the caller's thread before enqueue. The callbacks fire later from Retrofit's
        // dispatch, so a trace taken there would not show the code that requested work formats.
        val stackTrace = Thread.currentThread().getStackTrace()
        val url = apiCall.request().url.toString()
        apiCall.enqueue(object : Callback<List<WorkFormatNet>> {
            override fun onResponse(
                call: Call<List<WorkFormatNet>>,
                response: Response<List<WorkFormatNet>>
            ) {
                // Non-2xx codes skip this branch. Here the log gets the real HTTP code and no
                // error text.
                if (response.isSuccessful()) {
                    Napier.v(
                        EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            url,
                            stackTrace,
                            response.code(),
                            null
                        )
                    )
                    val body = response.body()
                    if (body == null) {
                        // The Invocation tag that Retrofit attaches to the requests it creates
                        // identifies the declaring interface and method. Those names go into the
                        // null-body message. checkNotNull raises IllegalStateException when the
                        // tag is missing.
                        val invocation = checkNotNull(apiCall.request().tag(Invocation::class.java))
                        val method = invocation.method()
                        continuation.resumeWithException(
                            KotlinNullPointerException(
                                "Response from " +
                                        method.getDeclaringClass().getName() +
                                        '.' + method.getName() +
                                        " was null but response body type was declared as non-null"
                            )
                        )
                        // Without this return, execution would reach the resume below, and
                        // resuming an already resumed continuation throws.
                        return
                    }
                    // A body implementing WithServerErrorInside may signal failure despite a 2xx
                    // status. It is then turned into an exception via toServerError, carrying the
                    // status code and a "METHOD: url" context string.
                    if (body is WithServerErrorInside) {
                        if (!body.isSuccessful()) {
                            continuation.resumeWithException(
                                body.toServerError(
                                    response.code(),
                                    "${apiCall.request().method}: ${apiCall.request().url}"
                                )
                            )
                            return
                        }
                    }
                    continuation.resume(body)
                } else {
                    // Building the error first lets the log include its simple class name and a
                    // message cut by take(100). A 40-character message is logged whole, a
                    // 300-character one is cut to 100, and null appears as "null".
                    val toServerError = response.toServerError(
                        "${call.request().method}: ${call.request().url}"
                    )
                    Napier.v(
                        EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            url,
                            stackTrace,
                            response.code(),
                            "${toServerError::class.java.simpleName}:${
                                toServerError.message?.take(100)
                            }"
                        )
                    )
                    continuation.resumeWithException(toServerError)
                }
            }

            // Reached when the request failed without any HTTP response, which is why the logged
            // code is 0.
            override fun onFailure(call: Call<List<WorkFormatNet>>, t: Throwable) {
                // If a ServerError is the cause, that cause rather than the outer throwable is
                // logged and resumed, so callers see ServerError itself.
                if (t.cause is ServerError) {
                    Napier.v(
                        EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            url,
                            stackTrace,
                            0,
                            "${t.cause!!::class.java.simpleName}:${
                                t.cause!!.message?.take(
                                    100
                                )
                            }"
                        )
                    )
                    continuation.resumeWithException(t.cause!!)
                } else {
                    Napier.v(
                        EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            url,
                            stackTrace,
                            0,
                            "${t::class.java.simpleName}:${t.message?.take(100)}"
                        )
                    )
                    // Other failures are rethrown as received.
                    continuation.resumeWithException(t)
                }
            }
        })
    }
}
