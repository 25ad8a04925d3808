/*
 * Koin definition that builds each SignIn use case as a SignInImpl.
 */
package unnamed

import app.author.today.authorization.domain.usecases.SignInImpl
import app.author.today.authorization.domain.usecases.contract.SignIn

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class SignInUseCaseFactory : Function2<Scope, DefinitionParameters, SignIn> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): SignIn {
        // Koin resolves the single argument by parameter type; any definition parameters passed in
        // are ignored.
        return SignInImpl(
            scope.get(),
        )
    }
}
