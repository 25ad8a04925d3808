/*
 * Declares how the site's login cookie is fetched with an account token, written to the WebView
 * cookie store, and refreshed when needed.
 */
package app.author.today.net.data.auth.cookie

import kotlinx.datetime.Instant

interface AuthorizationCookieManager {
    suspend fun updateCookiesFromToken(awaitTooManyRequest: Boolean = true, withTooManyRequestsFeedback: Boolean = false)
    suspend  fun refreshAuthCookieIfNeed()
    suspend fun getAuthorizationCookie(
        token: String,
        awaitTooManyRequest: Boolean,
        withTooManyRequestsFeedback: Boolean
    ): Pair<String, Instant?>

}
