/*
 * Connects a Retrofit callback for a password-recovery request to a suspended coroutine whose
 * result may be null. An EOFException counts as an empty success: it is logged with code 200 and
 * resumes with null. Other failures, error statuses and bodies flagged as failed resume with an
 * exception. Every path logs one API-call event before resuming.
 */
package app.author.today.net.data.auth.authorization

import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.api.model.account.PasswordRecoveryOutputData
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.toServerError
import io.github.aakira.napier.Napier
import java.io.EOFException
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The continuation is nullable while the Call type is not, which lets both the EOF branch and a
 * missing body resume with null.
 */
class RestorePasswordCallback(
    private val apiMethod: String,
    private val stackTrace: Array<StackTraceElement>,
    private val continuation: CancellableContinuation<PasswordRecoveryOutputData?>,
    private val originalCall: Call<PasswordRecoveryOutputData>
) : Callback<PasswordRecoveryOutputData> {

    override fun onFailure(call: Call<PasswordRecoveryOutputData>, t: Throwable) {
        // Any EOFException, wherever it came from, is treated as success. Code 200 is logged even
        // though no status was read on this path.
        if (t is EOFException) {
            // An empty body is treated as a successful null result
            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(
                apiMethod,
                stackTrace,
                responseCode = 200,
                errorMsg = null
            ))
            continuation.resumeWith(Result.success(null))
        } else {
            // Other failures prefer a wrapped ServerError cause over the outer throwable, and they
            // log response code 0.
            if (t.cause is ServerError) {
                Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    apiMethod,
                    stackTrace,
                    responseCode = 0,
                    errorMsg = "${t.cause!!.javaClass.simpleName}:${t.cause!!.message?.take(100)}"
                ))
                continuation.resumeWithException(t.cause!!)
            } else {
                // The error text is the simple class name, a colon, and the message cut to 100
                // characters.
                Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(
                    apiMethod,
                    stackTrace,
                    responseCode = 0,
                    errorMsg = "${t.javaClass.simpleName}:${t.message?.take(100)}"
                ))
                continuation.resumeWithException(t)
            }
        }
    }

    override fun onResponse(
        call: Call<PasswordRecoveryOutputData>,
        response: Response<PasswordRecoveryOutputData>
    ) {
        if (response.isSuccessful) {
            // The success event is logged before the body check, so it does not record an embedded
            // failure.
            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(
                apiMethod,
                stackTrace,
                responseCode = response.code(),
                errorMsg = null
            ))
            // There is no null check here. A null body fails the is-test below and resumes as a
            // successful null.
            val responseBody = response.body()
            // A body flagged as failed becomes a ServerError with the HTTP code and a "METHOD:
            // url" description of the original request.
            if (responseBody is WithServerErrorInside &&
                !responseBody.isSuccessful) {
                continuation.resumeWithException(responseBody.toServerError(response.code(),
                    "${originalCall.request().method}: ${originalCall.request().url}"
                ))
                // Returning prevents the success resume from also running.
                return
            }
            continuation.resumeWith(Result.success(responseBody))
        } else {
            // Non-2xx statuses are converted from the whole response, described by this call's
            // method and URL.
            val error = response.toServerError("${call.request().method}: ${call.request().url}")

            Napier.v(EventManager.AuthorTodayEvent.OnApiCall.serialize(
                apiMethod,
                stackTrace,
                responseCode = response.code(),
                errorMsg = "${error.javaClass.simpleName}:${error.message?.take(100)}"
            ))

            continuation.resumeWithException(error)
        }
    }
}
