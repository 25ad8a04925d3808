/*
 * Fetches the list of periods from EnumsApi by turning Retrofit's callback-based enqueue into a
 * suspending function. It records the request URL and the calling thread's stack trace up front,
 * then resumes with the body or with an exception depending on the HTTP status, the body content
 * and any transport failure. Each branch writes one OnApiCall log event before resuming.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.enums.PeriodNet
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

@Suppress("NAME_SHADOWING")
suspend fun fetchPeriods(api: EnumsApi): List<PeriodNet> {
	val call = api.getPeriods()
	// Taken on the calling thread before suspending; the later callbacks run elsewhere, and this
	// trace is what ties a logged event to its caller.
	val stackTrace = Thread.currentThread().stackTrace
	val requestUrl = call.request().url.toString()
	return suspendCancellableCoroutine { cont ->
		call.enqueue(object : Callback<List<PeriodNet>> {
			override fun onResponse(call: Call<List<PeriodNet>>, response: Response<List<PeriodNet>>) {
				if (response.isSuccessful) {
					Napier.v(
						EventManager.AuthorTodayEvent.OnApiCall.serialize(
							url = requestUrl,
							stackTrace = stackTrace,
							responseCode = response.code(),
							error = null,
						)
					)
					val body = response.body()
					if (body != null) {
						// HTTP success alone is not enough: a body that reports failure through
						// WithServerErrorInside is turned into a ServerError with the status code
						// and "METHOD: url".
						if (body is WithServerErrorInside && body.isSuccessful.not()) {
							cont.resumeWithException(
								body.toServerError(
									response.code(),
									"${call.request().method}: ${call.request().url}",
								)
							)
							return
						}
						cont.resume(body)
					} else {
						// Used only to name the interface method in the message, e.g. "Response
						// from SomeApi.getPeriods was null..."; a request without the Invocation
						// tag throws IllegalStateException here.
						val invocation = checkNotNull(call.request().tag(Invocation::class.java))
						val method = invocation.method()
						val e = KotlinNullPointerException("Response from " +
								method.declaringClass.name +
								'.' +
								method.name +
								" was null but response body type was declared as non-null")
						cont.resumeWithException(e)
					}
				} else {
					// For non-2xx responses the error is built from the response itself, and its
					// class name plus at most 100 characters of message go into the log.
					val e = response.toServerError("${call.request().method}: ${call.request().url}")
					Napier.v(
						EventManager.AuthorTodayEvent.OnApiCall.serialize(
							url = requestUrl,
							stackTrace = stackTrace,
							responseCode = response.code(),
							error = "${e.javaClass.simpleName}:${e.message?.take(100)}",
						)
					)
					cont.resumeWithException(e)
				}
			}

			override fun onFailure(call: Call<List<PeriodNet>>, t: Throwable) {
				// responseCode 0 is logged in both branches because onFailure means no HTTP
				// response was received.
				if (t.cause is ServerError) {
					Napier.v(
						EventManager.AuthorTodayEvent.OnApiCall.serialize(
							url = requestUrl,
							stackTrace = stackTrace,
							responseCode = 0,
							error = "${t.cause!!.javaClass.simpleName}:${t.cause!!.message?.take(100)}"
						)
					)
					cont.resumeWithException(t.cause!!)
				} else {
					Napier.v(
						EventManager.AuthorTodayEvent.OnApiCall.serialize(
							url = requestUrl,
							stackTrace = stackTrace,
							responseCode = 0,
							error = "${t.javaClass.simpleName}:${t.message?.take(100)}"
						)
					)
					cont.resumeWithException(t)
				}
			}
		})
	}
}
