/*
 * Assembles the authorization cookie manager from eight dependencies resolved from the scope,
 * including converters for server-to-local and local-to-server time. Every dependency uses
 * scope.get, so building fails if any one is unregistered; the definition parameters are unused.
 */
package app.author.today.net

import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.net.data.api.SiteApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.data.auth.account.AtAccountPrefsHelper
import app.author.today.net.data.auth.cookie.AuthorizationCookieManager
import app.author.today.net.data.auth.cookie.AuthorizationCookieManagerImpl
import app.author.today.net.use_cases.LocalTimeToServer
import app.author.today.net.use_cases.ServerTimeToLocal
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AuthorizationCookieManagerDefinition :
    (Scope, DefinitionParameters) -> AuthorizationCookieManager {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AuthorizationCookieManager {
        // Requiring AtAccountManager here means the account manager and all of its own
        // dependencies must be resolvable before this manager can be built.
        return AuthorizationCookieManagerImpl(
            scope.get<SiteApi>(),
            scope.get<AtAccountManager>(),
            scope.get<AtAccountPrefsHelper>(),
            scope.get<RemoteWorkManager>(),
            scope.get<ResourceProvider>(),
            scope.get<MessageManagerHolder>(),
            scope.get<ServerTimeToLocal>(),
            scope.get<LocalTimeToServer>()
        )
    }
}
