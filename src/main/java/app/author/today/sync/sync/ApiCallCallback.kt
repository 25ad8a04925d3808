/*
 * Bridges an asynchronous Retrofit Call to a suspended coroutine by resuming the given
 * continuation with either the body or an exception. Each path except a body-reported error first
 * serializes an OnApiCall event with apiMethod and the captured stackTrace and passes it to
 * Napier. Transport failures, non-2xx responses, null bodies and bodies whose
 * WithServerErrorInside flag is false all reach the caller as exceptions.
 */
package app.author.today.sync.sync

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside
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
 * T is the Retrofit body type and R is what the continuation expects; the body is cast from T to R
 * unchecked, so a mismatch is not caught inside this class.
 */
internal class ApiCallCallback<T : Any, R>(
	private val apiMethod: String,
	private val stackTrace: Array<StackTraceElement>,
	private val continuation: CancellableContinuation<R>,
	private val requestCall: Call<T>,
) : Callback<T> {
	override fun onFailure(call: Call<T>, t: Throwable) {
		// When t carries a ServerError as its cause, that inner ServerError is passed on instead
		// of the wrapper, so callers can catch ServerError directly.
		if (t.cause is ServerError) {
			val error = t.cause as ServerError
			// responseCode 0 marks that no HTTP response was received; the message is cut to 100
			// characters, so a 250-character message keeps only its first 100.
			Napier.v(
				EventManager.AuthorTodayEvent.OnApiCall.serialize(
					apiMethod,
					stackTrace,
					responseCode = 0,
					errorMsg = "${error.javaClass.simpleName}:${error.message?.take(100)}"
				)
			)
			continuation.resumeWithException(error)
		} else {
			Napier.v(
				EventManager.AuthorTodayEvent.OnApiCall.serialize(
					apiMethod,
					stackTrace,
					responseCode = 0,
					errorMsg = "${t.javaClass.simpleName}:${t.message?.take(100)}"
				)
			)
			continuation.resumeWithException(t)
		}
	}

	override fun onResponse(call: Call<T>, response: Response<T>) {
		if (response.isSuccessful) {
			Napier.v(
				EventManager.AuthorTodayEvent.OnApiCall.serialize(
					apiMethod,
					stackTrace,
					responseCode = response.code(),
					errorMsg = null
				)
			)
			val body = response.body()
			// A 2xx response can still have no body, but the caller expects a non-null R, so the
			// null becomes an exception naming the service interface and method taken from the
			// Invocation tag Retrofit puts on the request.
			if (body == null) {
				val invocation = checkNotNull(requestCall.request().tag(Invocation::class.java))
				val method = invocation.method()
				val e = KotlinNullPointerException(
					"Response from " +
							method.declaringClass.name +
							'.' +
							method.name +
							" was null but response body type was declared as non-null"
				)
				continuation.resumeWithException(e)
			} else {
				@Suppress("UNCHECKED_CAST")
				if (body is WithServerErrorInside) {
					if (!body.isSuccessful) {
						continuation.resumeWithException(
							body.toServerError(
								response.code(),
								"${requestCall.request().method}: ${requestCall.request().url}"
							)
						)
						return
					}
				}
				continuation.resume(body as R)
			}
		} else {
			// Non-2xx responses become a ServerError labelled with method and URL, and the log
			// keeps the real status code, such as 404.
			val error =
				response.toServerError("${call.request().method}: ${call.request().url}")
			Napier.v(
				EventManager.AuthorTodayEvent.OnApiCall.serialize(
					apiMethod,
					stackTrace,
					responseCode = response.code(),
					errorMsg = "${error.javaClass.simpleName}:${error.message?.take(100)}"
				)
			)
			continuation.resumeWithException(error)
		}
	}
}
