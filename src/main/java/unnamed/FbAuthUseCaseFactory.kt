/*
 * Koin definition that builds each FbAuth use case as an FbAuthImpl.
 */
package unnamed

import app.author.today.authorization.domain.usecases.FbAuthImpl
import app.author.today.authorization.domain.usecases.contract.FbAuth

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class FbAuthUseCaseFactory : Function2<Scope, DefinitionParameters, FbAuth> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): FbAuth {
        // Koin resolves the single argument by parameter type; any definition parameters passed in
        // are ignored.
        return FbAuthImpl(
            scope.get(),
        )
    }
}
