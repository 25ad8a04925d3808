/*
 * Koin definition that builds each SignUp use case as a SignUpImpl.
 */
package unnamed

import app.author.today.authorization.domain.usecases.SignUpImpl
import app.author.today.authorization.domain.usecases.contract.SignUp

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class SignUpUseCaseFactory : Function2<Scope, DefinitionParameters, SignUp> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): SignUp {
        // Koin resolves the single argument by parameter type; any definition parameters passed in
        // are ignored.
        return SignUpImpl(
            scope.get(),
        )
    }
}
