/*
 * Koin definition that builds the single FbAuthRepository as an FbAuthRepositoryImpl.
 */
package unnamed

import app.author.today.authorization.data.repository.FbAuthRepositoryImpl
import app.author.today.authorization.domain.repository.FbAuthRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class FbAuthRepositoryFactory : Function2<Scope, DefinitionParameters, FbAuthRepository> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): FbAuthRepository {
        // Koin resolves the one constructor argument from its parameter type; the definition
        // parameters are not read.
        return FbAuthRepositoryImpl(
            scope.get(),
        )
    }
}
