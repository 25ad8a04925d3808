/*
 * Completes a suspended request for a work's metadata from Retrofit's asynchronous callback,
 * resuming the CancellableContinuation with the WorkMetaInfoNet body or with an exception. Before
 * resuming, each path writes one Napier API-call event. That event holds the URL and the stack
 * trace captured when the request started, with status 0 for transport failures and the HTTP code
 * otherwise.
 */
package app.author.today.feature_audio_player_service_impl.data

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.work.WorkMetaInfoNet
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.toServerError

import io.github.aakira.napier.Napier

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response

class WorkMetaInfoNetCallback(
    private val url: String,
    private val stackTrace: Array<StackTraceElement>,
    private val pendingCall: CancellableContinuation<WorkMetaInfoNet>,
    private val call: Call<WorkMetaInfoNet>
) : Callback<WorkMetaInfoNet> {
    override fun onFailure(call: Call<WorkMetaInfoNet>, t: Throwable) {
        // Unwrapping a ServerError cause lets callers catch ServerError directly instead of the
        // exception that carried it.
        if (t.cause is ServerError) {
            Napier.i(
                EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    url,
                    stackTrace,
                    0,
                    "${t.cause!!.javaClass.simpleName}:${t.cause?.message?.take(100)}"
                )
            )
            pendingCall.resumeWithException(t.cause!!)
        } else {
            Napier.i(
                EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    url,
                    stackTrace,
                    0,
                    "${t.javaClass.simpleName}:${t.message?.take(100)}"
                )
            )
            pendingCall.resumeWithException(t)
        }
    }

    override fun onResponse(call: Call<WorkMetaInfoNet>, response: Response<WorkMetaInfoNet>) {
        if (response.isSuccessful) {
            Napier.i(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stackTrace, response.code(), null))
            // A 2xx response can still carry a failure flag inside the body. Such a body becomes a
            // ServerError instead of a result, even though the log line above already recorded the
            // call as successful.
            response.body()?.let {
                if (it is WithServerErrorInside) {
                    if (!it.isSuccessful) {
                        pendingCall.resumeWithException(
                            it.toServerError(response.code(), "${this.call.request().method}: ${this.call.request().url}")
                        )
                        // This leaves the lambda with Unit, so the run block for a null body is
                        // skipped.
                        return@let
                    }
                }
                pendingCall.resume(it)
            } ?: run {
                // Body is null although the API method declares a non-null result
                val method = checkNotNull(this.call.request().tag(Invocation::class.java)).method()
                // Retrofit tags each request it builds with an Invocation, whose method gives the
                // interface and method name for the message. checkNotNull throws
                // IllegalStateException if the tag is absent.
                pendingCall.resumeWithException(
                    KotlinNullPointerException(
                        "Response from " + method.declaringClass.name + "." + method.name +
                            " was null but response body type was declared as non-null"
                    )
                )
            }
        } else {
            val error = response.toServerError("${call.request().method}: ${call.request().url}")
            Napier.i(
                EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    url,
                    stackTrace,
                    response.code(),
                    "${error.javaClass.simpleName}:${error.message?.take(100)}"
                )
            )
            pendingCall.resumeWithException(error)
        }
    }
}
