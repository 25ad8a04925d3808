/*
 * Obtains a fresh token; the Result is either Success with token, user id and optional expiry, or
 * Error with the cause.
 */
package app.author.today.net.data.auth

import kotlinx.datetime.Instant

interface AtAuthenticator {
    @Throws
    suspend fun authenticate(): Result

    sealed class Result {
        class Success(val token: String, val userId: Int, val expired: Instant?) : Result()
        class Error(val error: Throwable) : Result()
    }
}
