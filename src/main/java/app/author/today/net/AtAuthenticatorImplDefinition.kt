/*
 * Builds AtAuthenticatorImpl typed as the concrete class rather than the AtAuthenticator
 * interface, with the same dependencies as AtAuthenticatorDefinition; being internal, it is
 * visible only within this module.
 */
package app.author.today.net

import app.author.today.net.data.api.UnauthorizedApi
import app.author.today.net.data.auth.account.AtAccountPrefsHelper
import app.author.today.net.data.auth.authorization.AtAuthenticatorImpl
import app.author.today.net.processing.TooManyRequestsExecutor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AtAuthenticatorImplDefinition :
    (Scope, DefinitionParameters) -> AtAuthenticatorImpl {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AtAuthenticatorImpl {
        // Each invoke makes a new object, separate from any object built by the interface
        // definition.
        return AtAuthenticatorImpl(
            scope.get<AtAccountPrefsHelper>(),
            scope.get<UnauthorizedApi>(),
            scope.get<TooManyRequestsExecutor>()
        )
    }
}
