/*
 * Adapts a Retrofit callback for the home view model request to a coroutine whose continuation
 * accepts a nullable result, resuming it once per outcome. A 2xx response yields its body unless
 * the body reports a server error, in which case that error is raised instead. A missing body
 * still fails with a KotlinNullPointerException, so the nullable type never receives null from
 * this code. Each outcome is logged through Napier with the method name, the caller's stack trace,
 * the HTTP code (0 on transport failure) and, for errors, the exception type plus the first 100
 * message characters.
 */
package app.author.today.home.data.repository

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.home.HomeViewModelNet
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
 * The continuation's type parameter is Any?, which is how this class differs from
 * FromServiceCallback1. The logging fields apiMethod and stacktrace are not used for anything
 * else.
 */
class FromServiceCallback2(
    val apiMethod: String,
    val stacktrace: Array<StackTraceElement>,
    val continuation: CancellableContinuation<Any?>,
    val originalCall: Call<HomeViewModelNet>
) : Callback<HomeViewModelNet> {
    override fun onResponse(call: Call<HomeViewModelNet>, response: Response<HomeViewModelNet>) {
        if (response.isSuccessful) {
            // This success event is written before the body check, so even a body that carries a
            // server error is logged without an error text.
            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(apiMethod, stacktrace, response.code(), null))
            // The Invocation tag on originalCall names the interface method in the null-body
            // message. checkNotNull throws IllegalStateException when that tag is absent.
            response.body()?.let { it1 ->
                // A successful HTTP response may still carry a server error in its body
                if (it1 is WithServerErrorInside && !it1.isSuccessful) {
                    // The server error gets the actual HTTP code and a callInfo string made of
                    // method, ": " and URL.
                    continuation.resumeWithException(
                        it1.toServerError(
                            httpCode = response.code(),
                            callInfo = originalCall.request().method+": "+originalCall.request().url
                        )
                    )
                } else {
                    continuation.resume(it1)
                }
            } ?: continuation.resumeWithException(
                KotlinNullPointerException(
                    "Response from ${
                        checkNotNull(originalCall.request().tag(Invocation::class.java)).method()
                            .run { "${declaringClass.name}.${name}" }
                    } was null but response body type was declared as non-null"
                )
            )
        } else {
            // Unsuccessful statuses are turned into an error by the response's own conversion.
            // That error's class name and truncated message go into the log.
            val e = response.toServerError(
                callInfo = call.request().method+": "+call.request().url
            )
            Napier.v(
                EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    apiMethod,
                    stacktrace,
                    response.code(),
                    "${e::class.java.simpleName}:${e.message?.take(100)}"
                )
            )
            continuation.resumeWithException(e)
        }
    }

    override fun onFailure(call: Call<HomeViewModelNet>, t: Throwable) {
        // A ServerError wrapped as the cause is rethrown on its own, so callers can catch it by
        // type.
        if(t.cause is ServerError){
            Napier.v(
                EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    apiMethod,
                    stacktrace,
                    0,
                    "${t.cause!!::class.java.simpleName}:${t.cause!!.message?.take(100)}"
                )
            )
            continuation.resumeWithException(t.cause!!)
        }
        else {
            // Other throwables are logged with code 0 and delivered to the coroutine as they are.
            Napier.v(
                EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    apiMethod,
                    stacktrace,
                    0,
                    "${t::class.java.simpleName}:${t.message?.take(100)}"
                )
            )
            continuation.resumeWithException(t)
        }
    }

}
