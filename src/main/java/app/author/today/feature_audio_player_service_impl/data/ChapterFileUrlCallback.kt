/*
 * Bridges a Retrofit Callback to a suspended coroutine. Whoever enqueues the call hands in a
 * CancellableContinuation, and it is resumed either with the chapter file URL body or with an
 * exception. Before resuming, each outcome is logged through Napier as an API-call event. The
 * event carries the request URL and the stack trace captured at the call site, and transport
 * failures report status 0.
 */
package app.author.today.feature_audio_player_service_impl.data

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.work.AudioBookChapterFileUrl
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

class ChapterFileUrlCallback(
    private val url: String,
    private val stackTrace: Array<StackTraceElement>,
    private val pendingCall: CancellableContinuation<AudioBookChapterFileUrl>,
    private val call: Call<AudioBookChapterFileUrl>
) : Callback<AudioBookChapterFileUrl> {
    /**
     * When the thrown exception wraps a ServerError as its cause, it is unwrapped. The suspended
     * caller then receives the ServerError itself rather than its wrapper.
     */
    override fun onFailure(call: Call<AudioBookChapterFileUrl>, t: Throwable) {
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
            // Other failures pass through unchanged. The logged text is the class name plus up to
            // the first 100 characters of the message.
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

    override fun onResponse(
        call: Call<AudioBookChapterFileUrl>,
        response: Response<AudioBookChapterFileUrl>
    ) {
        if (response.isSuccessful) {
            // The call is logged as a success with no error text, before the body has been
            // checked.
            Napier.i(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stackTrace, response.code(), null))
            response.body()?.let {
                // A 2xx response may still report failure inside its body when the body type
                // implements WithServerErrorInside. return@let makes the lambda yield Unit, which
                // is non-null, so the null-body branch below is not also taken.
                if (it is WithServerErrorInside) {
                    if (!it.isSuccessful) {
                        pendingCall.resumeWithException(
                            it.toServerError(response.code(), "${this.call.request().method}: ${this.call.request().url}")
                        )
                        return@let
                    }
                }
                pendingCall.resume(it)
            } ?: run {
                // Body is null although the API method declares a non-null result
                val method = checkNotNull(this.call.request().tag(Invocation::class.java)).method()
                // The Invocation tag that Retrofit attaches to its requests names the API method
                // in this message.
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
