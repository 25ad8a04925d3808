/*
 * Koin definition that builds the single RestorePasswordRepository as a
 * RestorePasswordRepositoryImpl, created once and then shared.
 */
package unnamed

import app.author.today.authorization.data.repository.RestorePasswordRepositoryImpl
import app.author.today.authorization.domain.repository.RestorePasswordRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class RestorePasswordRepositoryFactory :
    Function2<Scope, DefinitionParameters, RestorePasswordRepository> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): RestorePasswordRepository {
        // Koin resolves the one constructor argument from its parameter type; the definition
        // parameters are not read.
        return RestorePasswordRepositoryImpl(
            scope.get(),
        )
    }
}
