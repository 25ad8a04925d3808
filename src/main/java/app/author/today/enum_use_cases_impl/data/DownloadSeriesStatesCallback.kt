/*
 * Resumes the coroutine suspended in downloadSeriesStates from a Retrofit callback. A 2xx response
 * with a body not flagged as an error yields the list. Transport failures, non-2xx statuses, null
 * bodies and error-flagged bodies yield exceptions. Each path first logs a serialized OnApiCall
 * event through Napier, using the request URL and caller stack trace captured before enqueue.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.enums.SeriesStateNet
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.toServerError
import io.github.aakira.napier.Napier
import kotlin.KotlinNullPointerException
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response

internal class DownloadSeriesStatesCallback(
    private val requestUrl: String,
    private val stackTrace: Array<StackTraceElement>,
    private val continuation: CancellableContinuation<List<SeriesStateNet>>,
    private val pendingCall: Call<List<SeriesStateNet>>,
) : Callback<List<SeriesStateNet>> {
    /**
     * With no HTTP response the logged code is 0. A ServerError found as the cause is unwrapped
     * and becomes the exception; any other throwable is passed on as received.
     */
    override fun onFailure(call: Call<List<SeriesStateNet>>, t: Throwable) {
        val exception = if (t.cause is ServerError) {
            // The qualified this selects the caller trace held by this callback, since stackTrace
            // alone would mean the throwable's own trace inside apply. Messages are cut to 100
            // characters.
            t.cause!!.apply {
                Napier.v(
                    EventManager.AuthorTodayEvent.OnApiCall.serialize(
                        rawUrl = requestUrl,
                        stackTrace = this@DownloadSeriesStatesCallback.stackTrace,
                        code = 0,
                        errorWithMessage = "${javaClass.simpleName}:${t.cause?.message?.take(100)}"
                    )
                )
            }
        } else {
            t.apply {
                Napier.v(
                    EventManager.AuthorTodayEvent.OnApiCall.serialize(
                        rawUrl = requestUrl,
                        stackTrace = this@DownloadSeriesStatesCallback.stackTrace,
                        code = 0,
                        errorWithMessage = "${javaClass.simpleName}:${t.message?.take(100)}"
                    )
                )
            }
        }

        continuation.resumeWithException(exception)
    }

    /**
     * The success event is logged once for every 2xx response, before any null or error check on
     * the body.
     */
    override fun onResponse(call: Call<List<SeriesStateNet>>, response: Response<List<SeriesStateNet>>) {
        if (response.isSuccessful) {
            val responseBody = response.body()
            Napier.v(
                EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    rawUrl = requestUrl,
                    stackTrace = stackTrace,
                    code = response.code(),
                    errorWithMessage = null,
                )
            )
            if (responseBody == null) {
                // The Invocation tag identifies the interface method for the message. A missing
                // tag makes checkNotNull throw IllegalStateException.
                val invocation = checkNotNull(pendingCall.request().tag(Invocation::class.java))
                val method = invocation.method()
                val e = KotlinNullPointerException(
                    "Response from " +
                            method.declaringClass.name +
                            '.' +
                            method.name +
                            " was null but response body type was declared as non-null",
                )
                return continuation.resumeWithException(e)
            } else {
                // A body whose isSuccessful is exactly false becomes a ServerError built from the
                // HTTP code and a "METHOD: url" label. A null flag is treated as success.
                if (responseBody is WithServerErrorInside &&
                    responseBody.isSuccessful == false
                ) {
                    continuation.resumeWithException(
                        responseBody.toServerError(
                            response.code(),
                            "${pendingCall.request().method}: ${pendingCall.request().url}"
                        )
                    )
                    // Returning here stops the body from also being resumed; a second resume of
                    // the continuation would throw IllegalStateException.
                    return
                }
                continuation.resume(responseBody)
            }
        } else {
            // A non-2xx response becomes a ServerError labelled with method and URL. The real
            // status, such as 500, is logged with the exception's class and shortened message.
            val exception = response.toServerError(
                "${call.request().method}: ${call.request().url}"
            )

            Napier.v(
                EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    rawUrl = requestUrl,
                    stackTrace = stackTrace,
                    code = response.code(),
                    errorWithMessage = "${exception.javaClass.simpleName}:${exception.message?.take(100)}"
                )
            )

            continuation.resumeWithException(exception)
        }
    }
}
