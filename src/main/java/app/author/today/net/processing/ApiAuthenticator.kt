/*
 * Decides whether a 401 response gets one retry with a refreshed token. Only a first response
 * whose server error is an expired or invalid token, and whose Authorization header is not
 * "guest", triggers accountManager.refresh(); the original request is then rebuilt with the new
 * Authorization header. Every other case returns null, which leaves the 401 as the call's result.
 */
package app.author.today.net.processing

import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.toServerError
import app.author.today.net.processing.header.AuthorizationHeader
import app.author.today.net.processing.header.replaceHeader
import io.github.aakira.napier.Napier
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

class ApiAuthenticator(
    private val accountManager: AtAccountManager
) : Authenticator {

    companion object

    private fun isAuthorizedUser(response: Response): Boolean {
        // This reads the header from the response, not the request; an absent header gives null,
        // which is not "guest", so it counts as authorized.
        val token = response.header("Authorization")
        return token != "guest"
    }

    private fun isTokenInvalid(response: Response): Boolean {
        val error = response.toServerError()
        return error is ServerError.ExpiredToken || error is ServerError.InvalidToken
    }

    /**
     * Counts the response itself plus each link in its priorResponse chain, so a first response
     * gives 1 and one earlier response gives 2.
     */
    private fun Response.countPriorResponses(): Int {
        var result = 1
        var response = priorResponse
        while (response != null) {
            response = response.priorResponse
            result++
        }
        return result
    }

    override fun authenticate(route: Route?, response: Response): Request? {

        // Checked in order; later checks only run when the earlier ones pass
        if (response.code == 401
            && response.countPriorResponses() <= 1
            && isTokenInvalid(response)
            && isAuthorizedUser(response)
        ) {
            // runBlocking waits for the suspending refresh() because authenticate must return
            // synchronously. A failed refresh is logged and rethrown as IOException, which fails
            // the call.
            return runBlocking {
                try {
                    val token = accountManager.refresh().getOrThrow()
                    response.request.newBuilder()
                        .replaceHeader(AuthorizationHeader(token))
                        .build()
                } catch (e: Throwable) {
                    Napier.e("", e)
                    throw IOException(e)
                }
            }
        }
        return null
    }
}
