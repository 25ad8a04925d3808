/*
 * Koin definition that builds the single SignInRepository as a SignInRepositoryImpl.
 */
package unnamed

import app.author.today.authorization.data.repository.SignInRepositoryImpl
import app.author.today.authorization.domain.repository.SignInRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class SignInRepositoryFactory : Function2<Scope, DefinitionParameters, SignInRepository> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): SignInRepository {
        // Koin resolves the one constructor argument from its parameter type; the definition
        // parameters are not read.
        return SignInRepositoryImpl(
            scope.get(),
        )
    }
}
