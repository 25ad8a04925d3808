/*
 * Turns an enqueued Retrofit Call into a suspending result through three variants. Each one
 * records the caller's stack trace and URL before suspending, logs exactly one OnApiCall event
 * through Napier.v for every outcome, and then resumes the continuation. call needs a non-null
 * body, callNullable lets a null body through, and internalCall hands each 2xx response to a
 * caller-supplied lambda that must resume the continuation itself. In all three, transport
 * failures whose cause is a ServerError are unwrapped, and non-2xx responses become the exception
 * built by toServerError.
 */
package app.author.today.net.exception

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside

import io.github.aakira.napier.Napier

import java.lang.reflect.Method

import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response

/**
 * Returns the decoded body. It throws on transport failure, on non-2xx, on a null body, or on a
 * body that reports its own failure.
 */
suspend fun<T> Call<T>.call():T{
    // Taken here on the calling thread; inside the callback it would show the callback thread's
    // stack instead.
    val stacktraceForLog=Thread.currentThread().stackTrace
    val url =request().url.toString()

    return suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                // When the failure wraps a ServerError as its cause, that cause is logged and
                // thrown, so callers can catch ServerError itself instead of its wrapper.
                if(t.cause is ServerError){
                 Napier.v(
                   EventManager.AuthorTodayEvent.OnApiCall.serialize(
                     url = url,
                     stackTrace = stacktraceForLog,
                     responseCode = 0,
                     errorMsg = "${t.cause!!.javaClass.simpleName}:${t.cause!!.message?.take(100)}"
                   )
                 )
                    // responseCode 0 above marks that no HTTP response arrived; the error text is
                    // cut to 100 characters.
                    continuation.resumeWithException(t.cause!!)
                }else {
                  Napier.v(
                    EventManager.AuthorTodayEvent.OnApiCall.serialize(
                      url = url,
                      stackTrace = stacktraceForLog,
                      responseCode = 0,
                      errorMsg = "${t.javaClass.simpleName}:${t.message?.take(100)}"
                    )
                  )
                    continuation.resumeWithException(t)
                }
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                // isSuccessful means a 2xx status; everything else goes to the else branch at the
                // bottom.
                if(response.isSuccessful) {
                    // Logged before the body is checked, so a 2xx whose body later fails still
                    // appears here with errorMsg null.
                    Napier.v(
                      EventManager.AuthorTodayEvent.OnApiCall.serialize(
                        url = url,
                        stackTrace = stacktraceForLog,
                        responseCode = response.code(),
                        errorMsg = null
                      )
                    )
                    val body = response.body()
                    // An empty 2xx body, such as a 204, fails here. The message names the
                    // interface method, taken from the Invocation tag on the request; checkNotNull
                    // throws IllegalStateException if that tag is absent.
                    if(body == null){
                        val invocation = checkNotNull(request().tag(Invocation::class.java))
                        val method: Method = invocation.method()
                        continuation.resumeWithException(
                            KotlinNullPointerException(
                                "Response from " +
                                        "${method.declaringClass.name}.${method.name}" +
                                        " was null " +
                                        "but response body type was declared as non-null"
                            )
                        )
                    }else {
                        // A 2xx body implementing WithServerErrorInside whose isSuccessful is
                        // false is turned into an exception using the HTTP code and a "METHOD:
                        // url" description.
                        if (body is WithServerErrorInside) {
                            if (!body.isSuccessful) {
                                continuation.resumeWithException(
                                    body.toServerError(
                                        response.code(),
                                        "${request().method}: ${request().url}"
                                    )
                                )
                                // Returning here keeps the continuation from being resumed a
                                // second time.
                                return
                            }
                        }
                        continuation.resume(body)
                    }
                } else {
                    // For example, a 404 becomes the ServerError built by toServerError with the
                    // description "GET: " followed by the URL.
                    val e = response.toServerError("${call.request().method}: ${call.request().url}")
                    Napier.v(
                      EventManager.AuthorTodayEvent.OnApiCall.serialize(
                        url = url,
                        stackTrace = stacktraceForLog,
                        responseCode = response.code(),
                        errorMsg = "${e.javaClass.simpleName}:${e.message?.take(100)}"
                      )
                    )
                    continuation.resumeWithException(e)
                }
            }
        })
    }
}

/**
 * Same flow as call, except that a null body resumes the caller with null instead of failing.
 */
suspend fun<T> Call<T>.callNullable():T?{
    val stacktraceForLog=Thread.currentThread().stackTrace
    val url =request().url.toString()

    return suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback<T> {
            override fun onFailure(call: Call<T>, t: Throwable) {
                if(t.cause is ServerError){
                 Napier.v(
                   EventManager.AuthorTodayEvent.OnApiCall.serialize(
                     url = url,
                     stackTrace = stacktraceForLog,
                     responseCode = 0,
                     errorMsg = "${t.cause!!.javaClass.simpleName}:${t.cause!!.message?.take(100)}"
                   )
                 )
                    continuation.resumeWithException(t.cause!!)
                }else {
                  Napier.v(
                    EventManager.AuthorTodayEvent.OnApiCall.serialize(
                      url = url,
                      stackTrace = stacktraceForLog,
                      responseCode = 0,
                      errorMsg = "${t.javaClass.simpleName}:${t.message?.take(100)}"
                    )
                  )
                    continuation.resumeWithException(t)
                }
            }

            override fun onResponse(call: Call<T>, response: Response<T>) {
                if(response.isSuccessful) {
                    Napier.v(
                      EventManager.AuthorTodayEvent.OnApiCall.serialize(
                        url = url,
                        stackTrace = stacktraceForLog,
                        responseCode = response.code(),
                        errorMsg = null
                      )
                    )
                    val body = response.body()

                        // A null body fails this type check, so it skips the embedded-error test
                        // and reaches resume below.
                        if (body is WithServerErrorInside) {
                            if (!body.isSuccessful) {
                                continuation.resumeWithException(
                                    body.toServerError(
                                        response.code(),
                                        "${request().method}: ${request().url}"
                                    )
                                )
                                return
                            }
                        }
                        // Resumes with the body or null; a body reporting its own error never
                        // reaches here because of the return above.
                        continuation.resume(body)

                } else {
                    val e = response.toServerError("${call.request().method}: ${call.request().url}")
                    Napier.v(
                      EventManager.AuthorTodayEvent.OnApiCall.serialize(
                        url = url,
                        stackTrace = stacktraceForLog,
                        responseCode = response.code(),
                        errorMsg = "${e.javaClass.simpleName}:${e.message?.take(100)}"
                      )
                    )
                    continuation.resumeWithException(e)
                }
            }
        })
    }
}

/**
 * Only transport failures and non-2xx responses are handled here; each 2xx response goes to lambda
 * together with the continuation.
 */
suspend fun<T> Call<T>.internalCall(lambda:(response:Response<T>,continuation: CancellableContinuation<T>)->Unit):T{
    val stacktraceForLog=Thread.currentThread().stackTrace
    val url =request().url.toString()

    return suspendCancellableCoroutine { continuation ->
        enqueue(object : Callback<T> {
            override fun onResponse(call: Call<T>, response: Response<T>) {
                if (response.isSuccessful) {
                    Napier.v(
                      EventManager.AuthorTodayEvent.OnApiCall.serialize(
                        url = url,
                        stackTrace = stacktraceForLog,
                        responseCode = response.code(),
                        errorMsg = null
                      )
                    )
                    // lambda must resume or fail the continuation; if it does neither, the caller
                    // stays suspended until cancelled. There is no body check or embedded-error
                    // check on this path.
                    lambda.invoke(response, continuation)
                } else {
                    val e =
                        response.toServerError("${call.request().method}: ${call.request().url}")
                    Napier.v(
                      EventManager.AuthorTodayEvent.OnApiCall.serialize(
                        url = url,
                        stackTrace = stacktraceForLog,
                        responseCode = response.code(),
                        errorMsg = "${e.javaClass.simpleName}:${e.message?.take(100)}"
                      )
                    )
                    // Non-2xx handling matches call: log the code and truncated message, then
                    // throw the built error.
                    continuation.resumeWithException(e)
                }
            }

            override fun onFailure(call: Call<T>, t: Throwable) {
                if (t.cause is ServerError) {
                  Napier.v(
                    EventManager.AuthorTodayEvent.OnApiCall.serialize(
                      url = url,
                      stackTrace = stacktraceForLog,
                      responseCode = 0,
                      errorMsg = "${t.cause!!.javaClass.simpleName}:${t.cause!!.message?.take(100)}"
                    )
                  )
                    // Same unwrapping as in call: a ServerError cause is thrown in place of its
                    // wrapper.
                    continuation.resumeWithException(t.cause!!)
                } else {
                  Napier.v(
                    EventManager.AuthorTodayEvent.OnApiCall.serialize(
                      url = url,
                      stackTrace = stacktraceForLog,
                      responseCode = 0,
                      errorMsg = "${t.javaClass.simpleName}:${t.message?.take(100)}"
                    )
                  )
                    continuation.resumeWithException(t)
                }
            }
        })
    }
}
