/*
 * Koin definition that builds each RestorePassword use case as a RestorePasswordImpl, new on every
 * lookup.
 */
package unnamed

import app.author.today.authorization.domain.usecases.RestorePasswordImpl
import app.author.today.authorization.domain.usecases.contract.RestorePassword

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class RestorePasswordUseCaseFactory : Function2<Scope, DefinitionParameters, RestorePassword> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): RestorePassword {
        // Koin resolves the single argument by parameter type; any definition parameters passed in
        // are ignored.
        return RestorePasswordImpl(
            scope.get(),
        )
    }
}
