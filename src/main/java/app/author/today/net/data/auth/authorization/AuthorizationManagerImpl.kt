/*
 * Signs the user in, registers them or signs them out, and records analytics events for each
 * outcome. Every sign-in path first clears the stored session, sends one request through the
 * too-many-requests executor, then hands the returned token to connect. connect resolves the user
 * id and an authorization cookie, saves the session and syncs the messaging token. VK credentials
 * are AES-encrypted with a key built from a fresh UUID before sending, while the other external
 * providers send their login info as is. Logout clears the messaging token in the background and
 * signs out of each external provider.
 */
package app.author.today.net.data.auth.authorization

import app.author.today.core.coroutines.exceptionHandler
import app.author.today.core.protocol.Keys
import app.author.today.core.protocol.encryptAES
import app.author.today.core_common_api.CheckGoogleServices
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.net.data.api.AccountApi
import app.author.today.net.data.api.UnauthorizedApi
import app.author.today.net.data.api.model.account.AccessTokenNet
import app.author.today.net.data.api.model.account.ExternalLoginInfo
import app.author.today.net.data.api.model.account.LoginOutputDataNet
import app.author.today.net.data.api.model.account.PasswordRecoveryOutputData
import app.author.today.net.data.api.model.account.RegisterOutputDataNet
import app.author.today.net.data.api.model.protocol.MobileEncodedDataNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.auth.AuthorizationManager
import app.author.today.net.data.auth.cookie.AuthorizationCookieManager
import app.author.today.net.data.auth.exception.Need2Fa
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.call
import app.author.today.net.exception.callNullable
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.net.processing.header.AuthorizationHeader

import com.facebook.login.LoginManager
import com.google.gson.Gson
import com.vk.api.sdk.VK

import io.github.aakira.napier.Napier

import java.util.UUID

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

internal class AuthorizationManagerImpl(
    private val keys: Keys,
    private val gson: Gson,
    private val userAccountManager: AtAccountManager,
    internal val accountApi: AccountApi,
    private val unauthorizedApi: UnauthorizedApi,
    private val authCookieManager: AuthorizationCookieManager,
    private val messagingRepository: MessagingRepository,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
    private val checkGoogleServices: CheckGoogleServices,
    private val eventManager: EventManager,
    private val googleSignOut: GoogleSignOut,
) : AuthorizationManager {
    /**
     * Shared by the Facebook, Google and Yandex logins. The old session is dropped before the
     * request, so a failing request leaves the user signed out rather than on the previous
     * account.
     */
    private suspend fun authWithoutEncoding(
        provider: String,
        userId: String,
        email: String,
        token: String,
    ) {
        userAccountManager.logout()
        val data = ExternalLoginInfo(provider, userId, email, token)
        val accessTokenNet = tooManyRequestsExecutor.execute(needFeedback = true) {
            accountApi.authExternal(data).call()
        }
        connect(accessTokenNet, userId, provider)
    }

    /**
     * Turns a server token response into a saved session; login becomes the session login and
     * method only labels the analytics event. For example, a blank token with twoFactorEnabled
     * true throws Need2Fa, while a blank token with it false or null throws a 403
     * UndefinedServerError.
     */
    private suspend fun connect(accessTokenNet: AccessTokenNet, login: String, method: String) {
        val accessToken = accessTokenNet.token

        if (accessToken.isNullOrBlank() && accessTokenNet.twoFactorEnabled == true) {
            throw Need2Fa
        } else if (accessToken.isNullOrBlank()) {
            Napier.e("Unexpected branch: token=$accessToken, 2fa=${accessTokenNet.twoFactorEnabled}")
            throw ServerError.UndefinedServerError(null, 403, "token null, 2fa disabled")
        } else {
            val header = AuthorizationHeader(accessToken)
            val id = tooManyRequestsExecutor.execute(needFeedback = true) {
                // A null current-user body fails here with a null-pointer exception before
                // anything is saved.
                unauthorizedApi.getCurrentUser(header.value).call()!!.id
            }
            val authCookie = authCookieManager.getAuthorizationCookie(
                token = accessToken, awaitTooManyRequest = true, withTooManyRequestsFeedback = true)

            // The session is written only after both the user id and the cookie were obtained, so
            // a failure in either step leaves no partial session.
            userAccountManager.saveSession(
                login = login,
                token = accessToken,
                userId = id,
                authorizationCookie = authCookie,
                expires = accessTokenNet.expires)

            // A messaging-token sync failure is logged and tracked, and it does not undo the
            // session already saved above.
            try {
                messagingRepository.syncToken()
            } catch (exception: Exception) {
                Napier.e("", exception)
                reportLogin(false, method)
            }
            reportLogin(true, method)
        }
    }

    private fun reportLogin(isSuccessful: Boolean, method: String) {
        val event = EventManager.AuthorTodayEvent.AuthLogin(
            isSuccessful,
            method)
        eventManager.trackEvent(event)
    }

    private fun reportPasswordRestoration() {
        val event = EventManager.AuthorTodayEvent.AuthPasswordRestoration
        eventManager.trackEvent(event)
    }

    private fun reportRegistration(isSuccessful: Boolean, method: String) {
        val event = EventManager.AuthorTodayEvent.AuthRegistration(
            isSuccessful,
            method)
        eventManager.trackEvent(event)
    }

    /**
     * Clearing the messaging token runs in a GlobalScope coroutine, so logout returns without
     * waiting for it, and its errors go to the shared exception handler. Google sign-out is
     * attempted only when Google services are available.
     */
    override fun logout() {

        GlobalScope.launch(exceptionHandler()) {
            messagingRepository.clearTokenId()
        }
        userAccountManager.logout()

        if (VK.isLoggedIn()) {
            VK.logout()
        }
        if (checkGoogleServices.invoke()) {
            googleSignOut()
        }
        // Facebook logout
        LoginManager.getInstance().logOut()
        val event = EventManager.AuthorTodayEvent.AuthLogout
        eventManager.trackEvent(event)
    }

    override suspend fun loginWithFacebook(fbUserId: String, email: String, token: String) =
        authWithoutEncoding("Facebook", fbUserId, email, token)

    /**
     * The registration event is tracked only once the register call has returned, because a
     * throwing call skips it. The nick, not the email, then becomes the session login.
     */
    override suspend fun register2(
        email: String,
        userNick: String,
        password: String,
        agree: Boolean,
    ) {

        userAccountManager.logout()
        val registerOutputDataNet = RegisterOutputDataNet(email, userNick, password, agree)
        val accessTokenNet = tooManyRequestsExecutor.execute(needFeedback = true) {
            accountApi.register(registerOutputDataNet).call()
        }
        reportRegistration(true, "AuthorToday")
        connect(accessTokenNet, userNick, "AuthorToday")
    }

    /**
     * The third field is true only when a code is given. If the server reports two-factor enabled
     * and no code was sent, Need2Fa asks the caller for one. A null result or any other case
     * returns normally.
     */
    override suspend fun confirmEmail(email: String, code: String) {
        reportPasswordRestoration()
        val passwordRecoveryOutputData = PasswordRecoveryOutputData(
            email, code, code.isNotBlank())
        val result = tooManyRequestsExecutor.execute(needFeedback = true) {
            accountApi.passwordRecovery(passwordRecoveryOutputData).callNullable()
        }
        if (result?.twoFactorEnabled == true && code.isBlank()) {
            throw Need2Fa

        }
    }

    /**
     * The code travels with the password. When the server returns no token and has two-factor
     * enabled, connect throws Need2Fa so the caller can retry with a code.
     */
    override suspend fun loginWithCode(login: String, password: String, code: String) {
        userAccountManager.logout()
        val data = LoginOutputDataNet(login, password, code)
        val accessTokenNet = tooManyRequestsExecutor.execute(needFeedback = true) {
            accountApi.login(data).call()
        }
        connect(accessTokenNet, login, "AuthorToday")
    }

    /**
     * Each call makes a new UUID, derives the AES key from it and sends the UUID beside the
     * ciphertext, so the server can derive the same key. The session login is the VK id as text.
     */
    override suspend fun loginWithVk(vkUserId: Long, email: String, token: String) {
        userAccountManager.logout()
        val data = ExternalLoginInfo("Vk", vkUserId.toString(), email, token)
        val encodeId = UUID.randomUUID().toString()
        val key = keys.getHashedUserKey(userId = -1, uuid = encodeId)
        val extLoginRaw = gson.toJson(data)
        val extLoginEnc = encryptAES(extLoginRaw, key)
        val mobileEncodedDataNet = MobileEncodedDataNet(extLoginEnc, encodeId)
        val accessTokenNet = tooManyRequestsExecutor.execute(needFeedback = true) {
            accountApi.authExternalEncoded(mobileEncodedDataNet).call()
        }
        connect(accessTokenNet, vkUserId.toString(), "Vk")
    }


    /**
     * Uses the Yandex provider with an empty user id and email, so the saved session login is an
     * empty string.
     */
    override suspend fun loginWithToken(token: String) {
        authWithoutEncoding("Yandex", "", "", token)
    }

    /**
     * No email is sent for Google, and the Google user id becomes the session login.
     */
    override suspend fun loginWithGoogle(googleUserId: String, token: String) {
        authWithoutEncoding("Google", googleUserId, "", token)
    }

    companion object

}
