/*
 * Converts the Retrofit callback for the view-mode home request into a suspended result. The
 * enqueue site passes in the request URL, the caller's stack trace, the continuation and the call.
 * Each outcome writes an API-call event through Napier, and each branch resumes the continuation
 * exactly once, with the body or with an exception.
 */
package app.author.today.home.data.repository

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.home.HomeViewModelNet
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

class InlinedCallCallback2(
    private val url: String,
    private val stacktrace: Array<StackTraceElement>,
    private val continuation: CancellableContinuation<HomeViewModelNet>,
    private val call: Call<HomeViewModelNet>,
) : Callback<HomeViewModelNet> {
    /**
     * A ServerError nested as the cause is unwrapped, so callers and the log see it rather than
     * the transport wrapper. Status 0 marks the absence of any HTTP response, and message text is
     * limited to 100 characters.
     */
    override fun onFailure(call: Call<HomeViewModelNet>, t: Throwable) {

        if (t.cause is ServerError) {
            "${(t.cause as ServerError).run { this::class.java.simpleName + ":" + message?.take(100) }}"
        } else {
            "${t::class.java.simpleName}:${t.message?.take(100)}"
        }.also { Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stacktrace, 0, it)) }

        if (t.cause is ServerError) continuation.resumeWithException(t.cause!!)
        else continuation.resumeWithException(t)
    }

    override fun onResponse(call: Call<HomeViewModelNet>, response: Response<HomeViewModelNet>) {
        if (response.isSuccessful) {
            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stacktrace, response.code(), null))
            val body = response.body()
            if (body == null) {
                // An empty body on a 2xx response cannot satisfy the declared non-null type. The
                // Invocation tag attached by Retrofit supplies the interface class and method name
                // for the error message; a missing tag makes checkNotNull throw instead.
                val invocation = checkNotNull(this.call.request().tag(Invocation::class.java))
                val method = invocation.method()
                val e =
                    KotlinNullPointerException(
                        "Response from " +
                                method.declaringClass.name +
                                '.' +
                                method.name +
                                " was null but response body type was declared as non-null"
                    )
                continuation.resumeWithException(e)
            } else {
                // A body that signals failure despite a 2xx status is converted to a ServerError
                // using the HTTP code and a method-plus-URL label. Returning here stops the
                // coroutine from also being resumed with the body.
                if (body is WithServerErrorInside) {
                    if (!body.isSuccessful) {
                        continuation.resumeWithException(
                            body.toServerError(
                                response.code(),
                                "${this.call.request().method}: ${this.call.request().url}"
                            )
                        )
                        return
                    }
                }
                continuation.resume(body)
            }
        } else {

            // For non-2xx statuses the response itself is turned into a ServerError tagged with
            // method and URL. It is logged with the status code and a truncated message, then
            // thrown into the waiting coroutine.
            val e = response.toServerError(
                "${call.request().method}: ${call.request().url}"
            )

            Napier.v(
                EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    url,
                    stacktrace,
                    response.code(),
                    e::class.java.simpleName + ":" + e.message?.take(100)
                )
            )

            continuation.resumeWithException(e)
        }
    }
}
