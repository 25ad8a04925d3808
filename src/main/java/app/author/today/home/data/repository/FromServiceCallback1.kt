/*
 * Bridges a Retrofit callback for the home view model request to a suspended coroutine. Each
 * branch resumes the given continuation once, with the body or with an exception. A successful
 * HTTP response is also checked for a server error carried in its body, and a null body becomes a
 * KotlinNullPointerException that names the Retrofit interface method. Every outcome is logged
 * through Napier as a serialized API-call event. The event holds the method name, the caller's
 * stack trace and the HTTP code (0 when no response arrived), plus, on error, the exception type
 * and up to 100 characters of its message.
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
 * apiMethod and stacktrace are used only in the log events. originalCall supplies the request used
 * for body errors and for the null-body message.
 */
class FromServiceCallback1(
    val apiMethod: String,
    val stacktrace: Array<StackTraceElement>,
    val continuation: CancellableContinuation<Any>,
    val originalCall: Call<HomeViewModelNet>
) : Callback<HomeViewModelNet> {
    override fun onResponse(call: Call<HomeViewModelNet>, response: Response<HomeViewModelNet>) {
        if (response.isSuccessful) {
            // This is logged with no error before the body is inspected, so a body-level server
            // error is still logged with the success code.
            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(apiMethod, stacktrace, response.code(), null))
            // A null body goes to the elvis branch. There, the Invocation tag on the request gives
            // a name such as Interface.method, and checkNotNull throws IllegalStateException if
            // the request has no such tag.
            response.body()?.let { it1 ->
                // A successful HTTP response may still carry a server error in its body
                if (it1 is WithServerErrorInside && !it1.isSuccessful) {
                    // callInfo joins the request method and URL with ": ", and httpCode passes the
                    // successful status along with the body's error.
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
            // For a non-2xx status the error is built from the response itself and logged before
            // the coroutine is failed with it.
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
        // When the failure's cause is a ServerError, the cause is unwrapped, so the caller
        // receives the ServerError rather than its wrapper.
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
            // Any other failure is logged with code 0 and passed on unchanged.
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
