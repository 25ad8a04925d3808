/*
 * Contract for signing in and out: login by code, token, Vk, Google or Facebook credentials, plus
 * registration with terms agreement and email confirmation by code.
 */
package app.author.today.net.data.auth

interface AuthorizationManager {

    fun logout()

    suspend fun loginWithFacebook(fbUserId: String, email: String, token: String)

    suspend fun register2(fio: String, login: String, password: String, termsAgree: Boolean)

    suspend fun confirmEmail(email: String, code: String)

    suspend fun loginWithCode(login: String, password: String, code: String)

    suspend fun loginWithVk(vkUserId: Long, email: String, token: String)

    suspend fun loginWithToken(token: String)

    suspend fun loginWithGoogle(googleUserId: String, token: String)

}
