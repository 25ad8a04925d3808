/*
 * Resumes a suspended coroutine from an enqueued Retrofit call for the download list, either with
 * the body or with an exception. Transport failures, non-2xx responses, a null 2xx body and a body
 * that reports an error inside it each become an exception. Every path logs one serialized event
 * built from the request URL, the caller's stack trace, an HTTP code and a short error text.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.enums.DownloadNet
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

class DownloadsCallback(
    private val requestUrl: String,
    private val stackTrace: Array<StackTraceElement>,
    private val continuation: CancellableContinuation<List<DownloadNet>?>,
    private val originalCall: Call<List<DownloadNet>>,
) : Callback<List<DownloadNet>> {
    override fun onFailure(
        call: Call<List<DownloadNet>>,
        t: Throwable
    ) {
        // A ServerError wrapped as the cause is unwrapped and thrown by itself. The code is logged
        // as 0 because there is no HTTP response.
        if (t.cause is ServerError) {
            // The error text is the class simple name, a colon, then the first 100 characters of
            // the message. A null message prints as null.
            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(requestUrl, stackTrace, 0, "${t.cause!!.javaClass.simpleName}:${t.cause!!.message?.take(100)}"))
            continuation.resumeWithException(t.cause!!)
        } else {
            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(requestUrl, stackTrace, 0, "${t.javaClass.simpleName}:${t.message?.take(100)}"))
            continuation.resumeWithException(t)
        }
    }

    override fun onResponse(
        call: Call<List<DownloadNet>>,
        response: Response<List<DownloadNet>>
    ) {
        if (response.isSuccessful) {
            // This is logged with no error text before the body is checked, so the null-body and
            // in-body-error cases below are logged as successes.
            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(requestUrl, stackTrace, response.code(), null))
            val body = response.body()
            if (body == null) {
                // The Invocation tag gives the interface method named in the message. checkNotNull
                // throws if the request has no such tag.
                val invocation = checkNotNull(originalCall.request().tag(Invocation::class.java))
                val method = invocation.method()
                val e = KotlinNullPointerException(
                    "Response from " +
                            method.declaringClass.name +
                            '.' + method.name +
                            " was null but response body type was declared as non-null"
                )
                continuation.resumeWithException(e)
            } else {
                // A 2xx body that implements WithServerErrorInside can still report a failure. The
                // return keeps the resume below from running a second time.
                if (body is WithServerErrorInside && !body.isSuccessful) {
                    continuation.resumeWithException(body.toServerError(response.code(), "${originalCall.request().method}: ${originalCall.request().url}"))
                    return
                }
                continuation.resume(body)
            }
        } else {
            // For example, a 404 becomes an error labelled "METHOD: url". It is logged with code
            // 404 and then thrown to the awaiting coroutine.
            val error = response.toServerError("${call.request().method}: ${call.request().url}")
            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(requestUrl, stackTrace, response.code(), "${error.javaClass.simpleName}:${error.message?.take(100)}"))
            continuation.resumeWithException(error)
        }
    }

}
