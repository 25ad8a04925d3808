/*
 * Koin definition that builds each GoogleAuth use case as a GoogleAuthImpl.
 */
package unnamed

import app.author.today.authorization.domain.usecases.GoogleAuthImpl
import app.author.today.authorization.domain.usecases.contract.GoogleAuth

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class GoogleAuthUseCaseFactory : Function2<Scope, DefinitionParameters, GoogleAuth> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): GoogleAuth {
        // Koin resolves the single argument by parameter type; any definition parameters passed in
        // are ignored.
        return GoogleAuthImpl(
            scope.get()
        )
    }
}
