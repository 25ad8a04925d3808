/*
 * Supplies the AtAuthenticator interface by constructing AtAuthenticatorImpl from the prefs
 * helper, UnauthorizedApi and TooManyRequestsExecutor, all resolved from the scope.
 */
package app.author.today.net

import app.author.today.net.data.api.UnauthorizedApi
import app.author.today.net.data.auth.AtAuthenticator
import app.author.today.net.data.auth.account.AtAccountPrefsHelper
import app.author.today.net.data.auth.authorization.AtAuthenticatorImpl
import app.author.today.net.processing.TooManyRequestsExecutor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AtAuthenticatorDefinition : (Scope, DefinitionParameters) -> AtAuthenticator {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AtAuthenticator {
        // AtAuthenticatorImplDefinition passes the same three arguments in the same order, so a
        // change to this constructor must be made in both places.
        return AtAuthenticatorImpl(
            scope.get<AtAccountPrefsHelper>(),
            scope.get<UnauthorizedApi>(),
            scope.get<TooManyRequestsExecutor>()
        )
    }
}
