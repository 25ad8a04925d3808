/*
 * Suspends the caller while a Retrofit call that returns a list runs asynchronously, then resumes
 * with its body or throws. Each outcome is logged through Napier as a serialized API-call event
 * carrying the URL, the caller's stack trace, the HTTP status and, on errors, a short error label.
 * A successful HTTP response can still fail: a null body, or a body that reports its own server
 * error, is turned into an exception. Non-2xx responses become ServerError values, and transport
 * failures are rethrown, with a ServerError cause unwrapped when present.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.toServerError
import io.github.aakira.napier.Napier
import kotlinx.coroutines.suspendCancellableCoroutine
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

public suspend fun Call<List<Any?>>.callWithErrors(): List<Any?> {
    // Captured before enqueue so the logged trace shows the suspending caller rather than the
    // thread the callback runs on.
    val stacktraceForLog = Thread.currentThread().stackTrace
    val url = request().url.toString()

    return suspendCancellableCoroutine<List<Any?>> { continuation ->
        enqueue(object : Callback<List<Any?>> {
            override fun onResponse(call: Call<List<Any?>>, response: Response<List<Any?>>) {
                if (response.isSuccessful) {
                    Napier.v(
                        message = EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            url,
                            stacktraceForLog,
                            response.code(),
                            null,
                        )
                    )

                    val body = response.body()
                    if (body == null) {
                        // The message names the API interface method taken from Retrofit's
                        // Invocation tag, as the declaring class name, a dot, then the method
                        // name.
                        continuation.resumeWithException(
                            KotlinNullPointerException(
                                "Response from " +
                                        checkNotNull(this@callWithErrors.request().tag(Invocation::class.java)).method().run {
                                            "${declaringClass.name}.$name"
                                        } +
                                        " was null but response body type was declared as non-null",
                            ),
                        )
                    } else {
                        // A 2xx response whose body marks itself unsuccessful still fails; the
                        // success event was already logged above with no error label.
                        if (body is WithServerErrorInside && !body.isSuccessful) {
                            continuation.resumeWithException(
                                body.toServerError(
                                    response.code(),
                                    "${this@callWithErrors.request().method}: ${this@callWithErrors.request().url}",
                                ),
                            )
                        } else {
                            continuation.resume(body)
                        }
                    }
                } else {
                    val server = response.toServerError("${call.request().method}: ${call.request().url}")
                    // The message is cut to 100 characters, so a 250-character server message logs
                    // only its first 100.
                    Napier.v(
                        message = EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            url,
                            stacktraceForLog,
                            response.code(),
                            "${server::class.java.simpleName}:${server.message?.take(100)}",
                        ),
                    )

                    continuation.resumeWithException(server)
                }
            }

            override fun onFailure(
                call: Call<List<Any?>>,
                t: Throwable,
            ) {
                // No HTTP response exists here, so status 0 is logged; a ServerError cause is
                // unwrapped so callers receive it directly rather than its wrapper.
                if (t.cause is ServerError) {
                    Napier.v(
                        message = EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            url,
                            stacktraceForLog,
                            0,
                            "${t.cause!!::class.java.simpleName}:${t.cause!!.message?.take(100)}",
                        ),
                    )
                    continuation.resumeWithException(t.cause!!)
                } else {
                    Napier.v(
                        message = EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            url,
                            stacktraceForLog,
                            0,
                            "${t::class.java.simpleName}:${t.message?.take(100)}",
                        ),
                    )
                    continuation.resumeWithException(t)
                }
            }
        })
    }
}
