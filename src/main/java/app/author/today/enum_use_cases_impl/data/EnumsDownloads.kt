/*
 * Turns two Retrofit calls on EnumsApi into suspend functions that return the parsed list or
 * throw. Each function builds its call, captures the caller's stack trace and URL, enqueues the
 * call, then resumes the coroutine from Retrofit's callback. Each outcome except a null body or an
 * in-body error is logged through Napier as a serialized OnApiCall event. That event carries code
 * 0 for transport failures and the HTTP code otherwise. Non-2xx responses and failing
 * WithServerErrorInside bodies become errors built by toServerError; the two functions differ only
 * in the call and element type.
 */
package app.author.today.enum_use_cases_impl.data

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.enums.AccessNet
import app.author.today.net.data.api.model.enums.SortOrderNet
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

/**
 * Suspends until the getAccesses call finishes, returning its non-null body or throwing the error
 * the callback resumes with.
 */
public suspend fun EnumsApi.fetchAccesses(): List<AccessNet> {
    val savedCall = getAccesses()
    // The stack trace is taken on the calling thread before suspending, because the callback runs
    // later where the caller's frames are no longer on the stack.
    val trace = Thread.currentThread().stackTrace
    // The URL is read once here so every log branch reports the same request string.
    val urlPath = savedCall.request().url.toString()
    return suspendCancellableCoroutine {
        savedCall.enqueue(object : Callback<List<AccessNet>> {
            override fun onFailure(call: Call<List<AccessNet>>, throwable: Throwable) {
                // When the failure's cause is a ServerError, that cause rather than its wrapper is
                // logged and rethrown, so callers can catch ServerError directly.
                val ex = throwable.cause
                if (ex is ServerError) {
                    // The source is the simple class name plus at most the first 100 message
                    // characters; a null message is rendered as "null" by the template.
                    val source = "${ex.javaClass.simpleName}:${ex.message?.take(100)}"

                    // Response code 0 marks that no HTTP response was received.
                    Napier.v(
                        EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            request = urlPath,
                            trace = trace,
                            response = 0,
                            source = source,
                        )
                    )

                    it.resumeWithException(ex)
                } else {
                    val source = "${throwable.javaClass.simpleName}:${throwable.message?.take(100)}"

                    Napier.v(
                        EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            request = urlPath,
                            trace = trace,
                            response = 0,
                            source = source,
                        )
                    )

                    it.resumeWithException(throwable)
                }
            }

            override fun onResponse(call: Call<List<AccessNet>>, response: Response<List<AccessNet>>) {
                // isSuccessful covers codes 200 to 299; anything else goes to the error branch
                // below.
                if (response.isSuccessful) {
                    // This log runs before the body is inspected, so an empty body or an in-body
                    // error is still logged with a null source.
                    Napier.v(
                        EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            request = urlPath,
                            trace = trace,
                            response = response.code(),
                            source = null
                        )
                    )

                    val body = response.body()

                    // A 2xx response with no body cannot satisfy the non-null return type, so the
                    // method's name is taken from the request's Invocation tag to build the error
                    // message.
                    if (body == null) {
                        val invocation = checkNotNull(savedCall.request().tag(Invocation::class.java))
                        val method = invocation.method()
                        val e = KotlinNullPointerException(
                            "Response from ${method.declaringClass.name}.${method.name} was null " +
                                "but response body type was declared as non-null"
                        )
                        it.resumeWithException(e)
                    } else {
                        // A 2xx body may still report failure itself; the return exits onResponse
                        // so the resume below is never reached after the exception.
                        if (body is WithServerErrorInside) {
                            if (!body.isSuccessful()) return it.resumeWithException(
                                toServerError(
                                    body = body,
                                    httpCode = response.code(),
                                    requestInfo = "${savedCall.request().method}: ${savedCall.request().url}",
                                )
                            )
                        }

                        it.resume(body)
                    }
                } else {
                    // For a non-2xx response the error is built from the response, with
                    // requestInfo such as "GET: " followed by the full URL.
                    val serverError = toServerError(
                        response = response,
                        requestInfo = "${call.request().method}: ${call.request().url}"
                    )

                    // Same 100-character cap as in the failure branch keeps logged messages short.
                    val source = "${serverError.javaClass.simpleName}:${serverError.message?.take(100)}"

                    Napier.v(
                        EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            request = urlPath,
                            trace = trace,
                            response = response.code(),
                            source = source,
                        )
                    )

                    it.resumeWithException(
                        serverError
                    )
                }
            }
        })
    }
}

/**
 * Same flow as fetchAccesses but for getSortOrders; a change to one branch usually needs the same
 * change here.
 */
public suspend fun EnumsApi.fetchSortOrders(): List<SortOrderNet> {
    val savedCall = getSortOrders()
    // Captured before suspension for the same reason as in fetchAccesses.
    val trace = Thread.currentThread().stackTrace
    val urlPath = savedCall.request().url.toString()

    return suspendCancellableCoroutine {
        savedCall.enqueue(object : Callback<List<SortOrderNet>> {
            override fun onFailure(call: Call<List<SortOrderNet>>, throwable: Throwable) {
                // Unwraps a ServerError cause exactly as in fetchAccesses.
                val ex = throwable.cause
                if (ex is ServerError) {
                    val source = "${ex.javaClass.simpleName}:${ex.message?.take(100)}"

                    Napier.v(
                        EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            request = urlPath,
                            trace = trace,
                            response = 0,
                            source = source,
                        )
                    )

                    it.resumeWithException(ex)
                } else {
                    val source = "${throwable.javaClass.simpleName}:${throwable.message?.take(100)}"

                    // Any other failure, such as a transport error, is rethrown unchanged after
                    // logging with code 0.
                    Napier.v(
                        EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            request = urlPath,
                            trace = trace,
                            response = 0,
                            source = source,
                        )
                    )

                    it.resumeWithException(throwable)
                }
            }

            override fun onResponse(call: Call<List<SortOrderNet>>, response: Response<List<SortOrderNet>>) {
                if (response.isSuccessful) {
                    // Logged as a success with a null source before the body checks below.
                    Napier.v(
                        EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            request = urlPath,
                            trace = trace,
                            response = response.code(),
                            source = null
                        )
                    )

                    val body = response.body()

                    // Null body on a 2xx code becomes a KotlinNullPointerException naming the
                    // declaring class and method.
                    if (body == null) {
                        val invocation = checkNotNull(savedCall.request().tag(Invocation::class.java))
                        val method = invocation.method()
                        val e = KotlinNullPointerException(
                            "Response from ${method.declaringClass.name}.${method.name} was null " +
                                "but response body type was declared as non-null"
                        )
                        it.resumeWithException(e)
                    } else {
                        if (body is WithServerErrorInside) {
                            // Only bodies implementing WithServerErrorInside are checked; the HTTP
                            // code passed along is still the 2xx one.
                            if (!body.isSuccessful()) return it.resumeWithException(
                                toServerError(
                                    body = body,
                                    httpCode = response.code(),
                                    requestInfo = "${savedCall.request().method}: ${savedCall.request().url}",
                                )
                            )
                        }

                        it.resume(body)
                    }
                } else {
                    // The error's message prefix is the class name in the log source, for example
                    // "ServerError:" followed by the truncated text.
                    val serverError = toServerError(
                        response = response,
                        requestInfo = "${call.request().method}: ${call.request().url}"
                    )

                    val source = "${serverError.javaClass.simpleName}:${serverError.message?.take(100)}"

                    Napier.v(
                        EventManager.AuthorTodayEvent.OnApiCall.serialize(
                            request = urlPath,
                            trace = trace,
                            response = response.code(),
                            source = source,
                        )
                    )

                    // The coroutine resumes with the error, so the caller sees it thrown from
                    // fetchSortOrders.
                    it.resumeWithException(
                        serverError
                    )
                }
            }
        })
    }
}
