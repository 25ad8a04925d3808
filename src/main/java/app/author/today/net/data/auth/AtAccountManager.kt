/*
 * Contract for the signed-in account: user id, login state and its flow, session saving, token
 * refresh returning a Result, and logout.
 */
package app.author.today.net.data.auth

import kotlinx.coroutines.flow.Flow
import kotlinx.datetime.Instant

interface AtAccountManager {
    val userId: Int

    val isLoggedIn: Boolean

    val login: String

    val loggedInFlow: Flow<Boolean>
    suspend fun refresh(): Result<String>
    suspend fun saveSession(
        login: String,
        token: String,
        userId: Int,
        authorizationCookie: Pair<String, Instant?>?,
        expires: Instant?,
    )

    fun logout()

    companion object
}
