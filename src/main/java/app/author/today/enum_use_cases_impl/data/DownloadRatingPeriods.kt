/*
 * Suspends until Retrofit returns the rating periods and follows the same flow as the promo
 * fragment download. Before enqueueing, it captures the request URL and the caller's stack trace.
 * The callback logs each outcome through Napier and resumes the continuation with the list or an
 * exception. Unlike the promo version, the in-body failure branch does not return. Instead, a
 * second check guards the success resume, so each path still resumes only once.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.enums.RatingPeriodNet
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

suspend fun downloadRatingPeriods(api: EnumsApi): List<RatingPeriodNet> = with(api) {
    suspendCancellableCoroutine { continuation ->
        val apiCall = api.getRatingPeriods()
        // Captured before enqueue so that log events written from the asynchronous callback still
        // show where the download was started.
        val stackTrace = Thread.currentThread().stackTrace
        val uri = apiCall.request().url.toString()

        val callback = object : Callback<List<RatingPeriodNet>> {
            override fun onResponse(call: Call<List<RatingPeriodNet>>, response: Response<List<RatingPeriodNet>>) {
                if (response.isSuccessful) {
                    Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(uri, stackTrace, response.code(), null))

                    val body = response.body()
                    if (body == null) {
                        // The Invocation tag gives the declaring interface and method for the
                        // null-body message; if the tag is absent, checkNotNull throws
                        // IllegalStateException instead.
                        val invocation = checkNotNull(apiCall.request().tag(Invocation::class.java))
                        val method = invocation.method()
                        val e =
                            KotlinNullPointerException("Response from " + method.declaringClass.name + '.' + method.name + " was null but response body type was declared as non-null")
                        continuation.resumeWithException(e)
                    } else {
                        if (body is WithServerErrorInside) {
                            // This branch resumes with a ServerError built from the HTTP code and
                            // "METHOD: url" but does not return, so control falls through to the
                            // next check.
                            if (!body.isSuccessful) continuation.resumeWithException(
                                body.toServerError(
                                    response.code(),
                                    "${apiCall.request()
                                        .method}: ${apiCall.request().url}"
                                )
                            )
                        }
                        // The failure test is repeated so that a body which already resumed with
                        // an exception is not resumed again; a second resume of the continuation
                        // throws IllegalStateException.
                        if (body !is WithServerErrorInside || body.isSuccessful) continuation.resume(body)
                    }

                    return
                }

                val e = response.toServerError("${call.request().method}: ${call.request().url}")

                // The error text is the class simple name plus a message cut to 100 characters,
                // logged with the HTTP status code.
                Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(uri, stackTrace, response.code(), e.let { "${it.javaClass.simpleName}:${it.message?.take(100)}" }))

                continuation.resumeWithException(e)
            }

            override fun onFailure(call: Call<List<RatingPeriodNet>>, t: Throwable) {

                // A wrapped ServerError is unwrapped, so callers see the same exception type as
                // for non-2xx responses; status 0 is logged because no response arrived.
                if (t.cause is ServerError) {
                    Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(uri, stackTrace, 0, t.cause!!.let { "${it.javaClass.simpleName}:${it.message?.take(100)}" }))
                    continuation.resumeWithException(t.cause!!)
                } else {
                    Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(uri, stackTrace, 0, t.let { "${it.javaClass.simpleName}:${it.message?.take(100)}" }))
                    continuation.resumeWithException(t)
                }
            }
        }

        apiCall.enqueue(callback)
    }
}
