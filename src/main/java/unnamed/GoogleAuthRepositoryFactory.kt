/*
 * Koin definition that builds the single GoogleAuthRepository as a GoogleAuthRepositoryImpl.
 */
package unnamed

import app.author.today.authorization.data.repository.GoogleAuthRepositoryImpl
import app.author.today.authorization.domain.repository.GoogleAuthRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class GoogleAuthRepositoryFactory : Function2<Scope, DefinitionParameters, GoogleAuthRepository> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): GoogleAuthRepository {
        // Koin resolves the one constructor argument from its parameter type; the definition
        // parameters are not read.
        return GoogleAuthRepositoryImpl(
            scope.get(),
        )
    }
}
