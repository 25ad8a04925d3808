/*
 * Gets the site's login cookie by sending the account login to the site API, and stores it in the
 * WebView CookieManager and in account prefs. getAuthorizationCookie retries until the API
 * succeeds, waiting out too-many-requests replies. It converts the server expiry to local time and
 * schedules CookieUpdateWorker at that time. updateCookiesFromToken writes the fresh cookie to the
 * store, saves it, and raises the isNeedRefreshCookie flag. refreshAuthCookieIfNeed may trigger
 * that update, copies the saved cookie into the store while the flag is set, strips it for guests,
 * then flushes. These methods share state only through accountPrefsHelper.
 */
package app.author.today.net.data.auth.cookie

import android.webkit.CookieManager
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.extensions.getCookieMap
import app.author.today.core.extensions.now
import app.author.today.core.extensions.parseCookies
import app.author.today.core.extensions.replaceAllCookies
import app.author.today.core.extensions.setCookieSuspend
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.net.R
import app.author.today.net.data.BaseSiteUrl
import app.author.today.net.data.api.SiteApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.auth.account.AtAccountPrefsHelper
import app.author.today.net.data.auth.account.CookieUpdateWorker
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.toServerError
import app.author.today.net.processing.atRfc1123Format
import app.author.today.net.use_cases.LocalTimeToServer
import app.author.today.net.use_cases.ServerTimeToLocal
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant
import kotlinx.datetime.format
import kotlinx.datetime.format.DateTimeComponents
import retrofit2.Response

class AuthorizationCookieManagerImpl(
    private val siteApi: SiteApi,
    private val userAccountManager: AtAccountManager,
    private val accountPrefsHelper: AtAccountPrefsHelper,
    private val workManager: RemoteWorkManager,
    private val resourceProvider: ResourceProvider,
    private val messageManagerHolder: MessageManagerHolder,
    private val serverTimeToLocal: ServerTimeToLocal,
    private val localTimeToServer: LocalTimeToServer,
) : AuthorizationCookieManager {


    /**
     * Used to parse the expires value from Set-Cookie and from the store, and to format it when
     * writing back.
     */
    private val dateTimeFormat = DateTimeComponents.Formats.atRfc1123Format()
    private fun buildCookieErrorMessage(token: String): String = "Can't get cooke on token: $token"

    /**
     * Re-fetches only when the stored cookie looks unusable and no other path will handle it.
     * Example: expires is yesterday, the user is logged in, is not a guest and the refresh flag is
     * false, so updateCookiesFromToken runs.
     */
    private suspend fun ensureCookieValid(cookie: MutableMap<String, String>) {
        val token = cookie["LoginCookie"]
        val expiresStr = cookie["expires"]

        val expiresDate = expiresStr?.let {
            runCatching {
                Instant.parse(it, dateTimeFormat)
            }.getOrNull()
        }

        // A missing or unparseable expiry counts as expired.
        val isExpired = expiresDate == null || now() > expiresDate
        val isTokenInvalid = token.isNullOrBlank()

        if ((!isExpired && !isTokenInvalid) ||
            !userAccountManager.isLoggedIn ||
            isLoggedOut ||
            isTokenRefreshRequired
        ) return

        updateCookiesFromToken(
            awaitTooManyRequest = true,
            withTooManyRequestsFeedback = true,
        )
    }

    /**
     * Logs and returns null on failure, so a malformed expires header gives a null expiry instead
     * of failing getAuthorizationCookie.
     */
    private fun parseInstant(dateStr: String): Instant? {
        return try {
            Instant.parse(dateStr, dateTimeFormat)
        } catch (t: Throwable) {
            Napier.e("", t)
            null
        }
    }

    /**
     * On TooManyRequests with awaiting enabled, it suspends for retryAfter seconds and then
     * returns, so the caller's loop retries. Example: retryAfter 30 gives delay(30000). Any other
     * error, or awaiting disabled, is thrown.
     */
    private suspend fun handleResponseError(
        response: Response<*>,
        awaitTooManyRequest: Boolean,
        withTooManyRequestsFeedback: Boolean,
    ) {
        val error = response.toServerError("getAuthorizationCookie")
        when {
            error is ServerError.TooManyRequests && awaitTooManyRequest -> {
                showTooManyRequestsMessage(withTooManyRequestsFeedback)
                delay(error.retryAfter * 1000L)
            }

            else -> throw error
        }
    }

    /**
     * Nothing is shown when feedback is off or no message manager is set.
     */
    private fun showTooManyRequestsMessage(withTooManyRequestsFeedback: Boolean) {
        if (withTooManyRequestsFeedback) {
            val message = resourceProvider.getString(R.string.K)
            messageManagerHolder.messageManager?.showInfoMessage(message)
        }
    }

    /**
     * Runs on Dispatchers.Main.immediate, so the CookieManager calls happen on the main thread
     * with no redispatch when already there.
     */
    override suspend fun updateCookiesFromToken(
        awaitTooManyRequest: Boolean,
        withTooManyRequestsFeedback: Boolean,
    ) = withContext(Dispatchers.Main.immediate) {
        // The account login is what the site API takes as the token.
        val token = userAccountManager.login
        val (cookieValue, expiryInstant) =
            getAuthorizationCookie(
                token = token,
                awaitTooManyRequest = awaitTooManyRequest,
                withTooManyRequestsFeedback = withTooManyRequestsFeedback,
            )

        val cookieManager = CookieManager.getInstance()
        val url = BaseSiteUrl.url
        // listOfNotNull drops the expires entry when no expiry was parsed, so only the login
        // cookie is written.
        val cookies = listOfNotNull(
            LOGIN_COOKIE_NAME to cookieValue,
            expiryInstant?.let { instant ->
                EXPIRES_COOKIE_NAME to
                    localTimeToServer.toServerTime(instant)
                        .format(dateTimeFormat)
            }
        ).toMap()

        cookieManager.setCookieSuspend(url, cookies)
        savedCookie = cookieValue to expiryInstant
        // Makes the next refreshAuthCookieIfNeed copy savedCookie into the store.
        isTokenRefreshRequired = true
    }

    override suspend fun refreshAuthCookieIfNeed() {
        val cookieManager = CookieManager.getInstance()
        val url = BaseSiteUrl.url
        val allCookies = cookieManager.getCookieMap(url).toMutableMap()

        ensureCookieValid(allCookies)

        // Only a guest state or a pending refresh needs the store rewritten.
        if (!isLoggedOut && !isTokenRefreshRequired) return

        // Local copy, because the property reads prefs on each access and could not be smart-cast.
        val savedCookie = savedCookie
        if (isTokenRefreshRequired && savedCookie != null) {
            allCookies[LOGIN_COOKIE_NAME] = savedCookie.first
            savedCookie.second?.let {
                allCookies[EXPIRES_COOKIE_NAME] = it.format(dateTimeFormat)
            }
            isTokenRefreshRequired = false
        }
        // Runs after the refresh step, so a guest ends with no login cookie even if one was just
        // copied in.
        if (isLoggedOut) {
            allCookies.remove(LOGIN_COOKIE_NAME)
            allCookies.remove(EXPIRES_COOKIE_NAME)
        }
        // Replaces the site's cookies with the edited map, then flushes them to storage.
        cookieManager.replaceAllCookies(url, allCookies)
        CookieManager.getInstance().flush()
    }


    override suspend fun getAuthorizationCookie(
        token: String,
        awaitTooManyRequest: Boolean,
        withTooManyRequestsFeedback: Boolean,
    ): Pair<String, Instant?> {
        var response = siteApi.getAuthorizationCookie(token)

        // Exits only on success or a thrown error; with awaitTooManyRequest true, repeated 429s
        // keep it waiting and retrying.
        while (!response.isSuccessful) {
            handleResponseError(
                response = response,
                awaitTooManyRequest = awaitTooManyRequest,
                withTooManyRequestsFeedback = withTooManyRequestsFeedback,
            )
            response = siteApi.getAuthorizationCookie(token)
        }

        // Only the first Set-Cookie header that mentions the login cookie name is parsed.
        val cookies = response.headers()
            .values("Set-Cookie")
            .firstOrNull { it.contains(LOGIN_COOKIE_NAME) }
            ?.parseCookies()

        // Throws IllegalStateException when no such header exists or it lacks a LoginCookie value.
        return cookies?.let { cookieMap ->
            val cookieValue = cookieMap[LOGIN_COOKIE_NAME] ?: return@let null
            val expiryInstant = cookieMap["expires"]
                ?.let(::parseInstant)
                ?.let(serverTimeToLocal::toLocalTime)

            // Schedules a background cookie update at the local expiry time; no work is queued
            // when the expiry is null.
            expiryInstant?.let { CookieUpdateWorker.enqueue(workManager, it) }

            cookieValue to expiryInstant
        } ?: throw IllegalStateException(buildCookieErrorMessage(token))
    }


    /**
     * Read and written through accountPrefsHelper on every access; holds the cookie value and its
     * local expiry.
     */
    var savedCookie: Pair<String, Instant?>?
        get() = accountPrefsHelper.cookieWithExpiry
        set(value) {
            accountPrefsHelper.cookieWithExpiry = value
        }

    /**
     * Guest accounts count as logged out.
     */
    val isLoggedOut
        get() = accountPrefsHelper.isGuest

    /**
     * Set by updateCookiesFromToken and cleared once refreshAuthCookieIfNeed has copied the saved
     * cookie into the store.
     */
    var isTokenRefreshRequired: Boolean
        get() = accountPrefsHelper.isNeedRefreshCookie
        set(value) {
            accountPrefsHelper.isNeedRefreshCookie = value
        }

    /**
     * These names are also the keys in parsed cookie maps and stored cookie maps.
     */
    private companion object {
        const val LOGIN_COOKIE_NAME = "LoginCookie"
        const val EXPIRES_COOKIE_NAME = "expires"
    }
}
