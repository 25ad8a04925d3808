/*
 * Refreshes the stored account token and looks up the current user, returning a Success or Error
 * result. The work runs on Dispatchers.IO, with a handler from createAnalyticsHandler whose lambda
 * throws NetworkErrorException. Stored credentials are checked first, so a signed-out state
 * returns AuthorizationRequired without any network call. Otherwise the refresh and the
 * current-user request run in that order through the too-many-requests executor, because the user
 * lookup needs the refreshed token.
 */
package app.author.today.net.data.auth.authorization

import android.accounts.NetworkErrorException
import app.author.today.core.coroutines.createAnalyticsHandler
import app.author.today.net.data.api.UnauthorizedApi
import app.author.today.net.data.auth.AtAuthenticator
import app.author.today.net.data.auth.account.AtAccountPrefsHelper
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.net.processing.header.AuthorizationHeader
import io.github.aakira.napier.Napier
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class AtAuthenticatorImpl(
    private val atAccountPrefsHelper: AtAccountPrefsHelper,
    private val unauthorizedApi: UnauthorizedApi,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor
) : AtAuthenticator {
    override suspend fun authenticate(): AtAuthenticator.Result {
        return withContext(
            Dispatchers.IO
                    + createAnalyticsHandler { throw NetworkErrorException(it) }
        ) {
            val savedToken = atAccountPrefsHelper.accountToken
            // A userId of -1, or a token that is null, empty or only whitespace, counts as signed
            // out.
            if (atAccountPrefsHelper.userId == -1 || savedToken == null || savedToken.isBlank()) {
                return@withContext AtAuthenticator.Result.Error(
                    ServerError.AuthorizationRequired(
                        message = "",
                        call = "AuthenticatorManager.getAuthToken"
                    )
                )
            }

            // Any refresh failure becomes an Error result, including the exception from `!!` on a
            // null body.
            val accessTokenNet = try {
                tooManyRequestsExecutor.execute(false) {
                    unauthorizedApi.refreshToken(AuthorizationHeader(savedToken).value).call()!!
                }
            } catch (throwable: Throwable) {
                return@withContext AtAuthenticator.Result.Error(throwable)
            }

            // Keep the saved token when the server returns none.
            val newToken = accessTokenNet.token
            val actualToken = if (newToken.isNullOrBlank()) savedToken else newToken
            val expires = accessTokenNet.expires
            // A missing expiry is only logged, so the Success result then carries a null expiry.
            if (expires == null) Napier.e("expires date for token is null")

            // Unlike the refresh, failures here are not caught in this method and propagate out of
            // withContext.
            val information = tooManyRequestsExecutor.execute(false) {
                unauthorizedApi.getCurrentUser(AuthorizationHeader(actualToken).value).call()!!
            }

            AtAuthenticator.Result.Success(
                token = actualToken,
                userId = information.id,
                expired = expires
            )
        }
    }
}
