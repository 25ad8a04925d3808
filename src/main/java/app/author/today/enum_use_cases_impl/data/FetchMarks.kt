/*
 * Turns Retrofit's callback-based getMarks call into a suspend function. The Call is enqueued
 * inside suspendCancellableCoroutine, and whichever of onResponse or onFailure Retrofit invokes
 * resumes the caller once, either with the list or with an exception. The caller's stack trace and
 * the request URL are captured before enqueueing, so each verbose Napier line from the OnApiCall
 * serializer can point back to where the fetch started.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.enums.MarkNet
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
 * Loads the marks, logging every API call and turning failed responses
 * into server errors.
 */
internal suspend fun EnumsApi.fetchMarks(): List<MarkNet> {
    return suspendCancellableCoroutine { continuation ->
        val apiCall = getMarks()
        // Captured before enqueue, on the caller's thread, because the callbacks run later from
        // Retrofit's dispatch and their stack would not show who asked for the marks.
        val stackTrace = Thread.currentThread().getStackTrace()
        val url = apiCall.request().url.toString()
        apiCall.enqueue(object : Callback<List<MarkNet>> {
            override fun onResponse(
                call: Call<List<MarkNet>>,
                response: Response<List<MarkNet>>
            ) {
                // Only 2xx codes reach this branch, and its log entry has a null error field.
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
                        // Retrofit tags the requests it builds with an Invocation naming the
                        // interface method. checkNotNull throws IllegalStateException if that tag
                        // is absent. The method is used only for the message below.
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
                        // Returning keeps the continuation from being resumed a second time
                        // further down, which would throw.
                        return
                    }
                    // A 2xx body that implements WithServerErrorInside can still report failure in
                    // its own fields. It is then converted with the HTTP code and a "METHOD: url"
                    // context.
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
                    // The error is built before logging so that its class name and at most the
                    // first 100 characters of its message go into the log. A 250-character message
                    // logs 100 characters, and a null message logs as "null".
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

            // Used when no HTTP response exists, so the log records code 0.
            override fun onFailure(call: Call<List<MarkNet>>, t: Throwable) {
                // A wrapped ServerError cause is unwrapped, logged and thrown in place of the
                // wrapper, so callers can catch ServerError directly. Any other throwable passes
                // through unchanged.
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
                    continuation.resumeWithException(t)
                }
            }
        })
    }
}
