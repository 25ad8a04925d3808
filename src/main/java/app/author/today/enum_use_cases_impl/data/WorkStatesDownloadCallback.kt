/*
 * Maps the one Retrofit callback for the work-states request onto the coroutine suspended in
 * downloadWorkStates, and writes one serialized OnApiCall entry through Napier per callback. A
 * transport failure resumes with the throwable, or with its cause when that cause is a
 * ServerError; a non-2xx response resumes with a ServerError built by toServerError. A 2xx
 * response resumes with its body, with a ServerError when that body reports a failure of its own,
 * or with KotlinNullPointerException when the body is null.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.enums.WorkStateNet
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

/**
 * url and stackTrace come from the caller before enqueueing and are used only for logging;
 * originalCall gives the method, URL and Invocation tag used in error messages.
 */
internal class WorkStatesDownloadCallback(
    private val url: String,
    private val stackTrace: Array<StackTraceElement>,
    private val continuation: CancellableContinuation<List<WorkStateNet>>,
    private val originalCall: Call<List<WorkStateNet>>,
) : Callback<List<WorkStateNet>> {

    override fun onFailure(call: Call<List<WorkStateNet>>, t: Throwable) {
        // The ServerError cause is passed on by itself, so callers catch it instead of the
        // throwable that wrapped it.
        if (t.cause is ServerError) {
            // Response code 0 means no HTTP response exists; the logged name is class, colon, then
            // at most 100 characters of message, so a 250-character message keeps its first 100.
            Napier.d(
                message = EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    url = url,
                    stackTrace = stackTrace,
                    responseCode = 0,
                    exceptionName = "${t.cause!!::class.java.simpleName}:${t.cause!!.message?.take(100)}"
                )
            )

            continuation.resumeWithException(t.cause!!)
        } else {
            Napier.d(
                message = EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    url = url,
                    stackTrace = stackTrace,
                    responseCode = 0,
                    exceptionName = "${t::class.java.simpleName}:${t.message?.take(100)}"
                )
            )

            continuation.resumeWithException(t)
        }
    }

    override fun onResponse(call: Call<List<WorkStateNet>>, response: Response<List<WorkStateNet>>) {
        if (response.isSuccessful) {
            // Logged as success before the body is inspected, so a null body or an embedded
            // failure still logs with no exception name.
            Napier.d(
                message = EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    url = url,
                    stackTrace = stackTrace,
                    responseCode = response.code(),
                    exceptionName = null,
                )
            )

            val body = response.body()
            if (body != null) {
                // Only a body whose runtime object implements WithServerErrorInside can be turned
                // into a ServerError here.
                if (body is WithServerErrorInside && !body.isSuccessful()) {
                    continuation.resumeWithException(
                        toServerError(
                            body,
                            response.code(),
                            "${originalCall.request().method}: ${originalCall.request().url}"
                        )
                    )
                    // Returning prevents the resume below from firing a second time on an already
                    // resumed continuation.
                    return
                }

                continuation.resume(body)
            } else {
                // If Retrofit's Invocation tag is missing, checkNotNull throws from this callback
                // and the continuation is not resumed by it.
                val invocation = checkNotNull(originalCall.request().tag(Invocation::class.java))
                val method = invocation.method()
                val e = KotlinNullPointerException(
                    "Response from ${method.declaringClass.name}.${method.name}" +
                            " was null but response body type was declared as non-null"
                )
                continuation.resumeWithException(e)
            }
        } else {
            val exception = toServerError(
                response = response,
                message = "${call.request().method}: ${call.request().url}"
            )

            Napier.d(
                message = EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    url = url,
                    stackTrace = stackTrace,
                    responseCode = response.code(),
                    exceptionName = "${exception::class.java.simpleName}:${exception.message?.take(100)}"
                )
            )

            continuation.resumeWithException(exception)
        }
    }

}
