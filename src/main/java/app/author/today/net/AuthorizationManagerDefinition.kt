/*
 * Assembles the authorization manager, the broadest of these definitions, from eleven scope
 * dependencies covering keys, JSON, account and API access, cookies, messaging, rate limiting,
 * Google services checks, analytics and Google sign-out. Each is fetched with scope.get, which
 * throws if it is missing. Resolving this manager therefore also resolves the account manager, the
 * cookie manager, the TooManyRequestsExecutor and the GoogleSignOut definitions, along with their
 * own dependencies. The definition parameters are ignored.
 */
package app.author.today.net

import app.author.today.core.protocol.Keys
import app.author.today.core_common_api.CheckGoogleServices
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.messaging_api.data.repository.MessagingRepository
import app.author.today.net.data.api.AccountApi
import app.author.today.net.data.api.UnauthorizedApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.auth.AuthorizationManager
import app.author.today.net.data.auth.authorization.AuthorizationManagerImpl
import app.author.today.net.data.auth.authorization.GoogleSignOut
import app.author.today.net.data.auth.cookie.AuthorizationCookieManager
import app.author.today.net.processing.TooManyRequestsExecutor
import com.google.gson.Gson
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuthorizationManagerDefinition :
    (Scope, DefinitionParameters) -> AuthorizationManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthorizationManager {
        return AuthorizationManagerImpl(
            scope.get<Keys>(),
            scope.get<Gson>(),
            scope.get<AtAccountManager>(),
            scope.get<AccountApi>(),
            scope.get<UnauthorizedApi>(),
            scope.get<AuthorizationCookieManager>(),
            scope.get<MessagingRepository>(),
            scope.get<TooManyRequestsExecutor>(),
            scope.get<CheckGoogleServices>(),
            scope.get<EventManager>(),
            scope.get<GoogleSignOut>()
        )
    }
}
