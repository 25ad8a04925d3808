/*
 * Koin definition that builds the single SignUpRepository as a SignUpRepositoryImpl.
 */
package unnamed

import app.author.today.authorization.data.repository.SignUpRepositoryImpl
import app.author.today.authorization.domain.repository.SignUpRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class SignUpRepositoryFactory : Function2<Scope, DefinitionParameters, SignUpRepository> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): SignUpRepository {
        // Koin resolves the one constructor argument from its parameter type; the definition
        // parameters are not read.
        return SignUpRepositoryImpl(
            scope.get(),
        )
    }
}
