/*
 * Turns the Retrofit enqueue callback for an audiobook's chapter list into a resume of the waiting
 * coroutine, so loadWorkChaptersNet can suspend on it. A non-null list resumes the caller with a
 * value. A transport failure, an HTTP error, an error flagged inside the body or a null body
 * resumes it with an exception. Every path logs one Napier API-call event with the call-site stack
 * trace first.
 */
package app.author.today.feature_audio_player_service_impl.data

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.work.ChapterInfoNet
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

class ChapterInfoNetCallback(
    private val url: String,
    private val stackTrace: Array<StackTraceElement>,
    private val pendingCall: CancellableContinuation<List<ChapterInfoNet>>,
    private val call: Call<List<ChapterInfoNet>>
) : Callback<List<ChapterInfoNet>> {
    override fun onFailure(call: Call<List<ChapterInfoNet>>, t: Throwable) {
        // When the failure wraps a ServerError, the caller gets that ServerError itself. The log
        // then shows its class and message, not the wrapper's.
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

    override fun onResponse(call: Call<List<ChapterInfoNet>>, response: Response<List<ChapterInfoNet>>) {
        if (response.isSuccessful) {
            Napier.i(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stackTrace, response.code(), null))
            response.body()?.let {
                // This applies only when the deserialized list implements WithServerErrorInside.
                // In that case, an isSuccessful of false becomes a ServerError built from the
                // body, the HTTP code and "METHOD: url" of the enqueued request.
                if (it is WithServerErrorInside) {
                    if (!it.isSuccessful) {
                        pendingCall.resumeWithException(
                            it.toServerError(response.code(), "${this.call.request().method}: ${this.call.request().url}")
                        )
                        // Returning from let yields Unit, which is not null, so the elvis branch
                        // for a missing body does not run and the continuation is not resumed a
                        // second time.
                        return@let
                    }
                }
                pendingCall.resume(it)
            } ?: run {
                // Body is null although the API method declares a non-null result
                val method = checkNotNull(this.call.request().tag(Invocation::class.java)).method()
                pendingCall.resumeWithException(
                    KotlinNullPointerException(
                        "Response from " + method.declaringClass.name + "." + method.name +
                            " was null but response body type was declared as non-null"
                    )
                )
            }
        } else {
            // A non-2xx response becomes a ServerError. Its class and up to 100 message characters
            // are logged alongside the real status code.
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
