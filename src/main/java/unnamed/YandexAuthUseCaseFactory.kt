/*
 * Koin definition that builds each YandexAuth use case as a YandexAuthImpl.
 */
package unnamed

import app.author.today.authorization.domain.usecases.YandexAuthImpl
import app.author.today.authorization.domain.usecases.contract.YandexAuth

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class YandexAuthUseCaseFactory : Function2<Scope, DefinitionParameters, YandexAuth> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): YandexAuth {
        // Koin resolves the single argument by parameter type; any definition parameters passed in
        // are ignored.
        return YandexAuthImpl(
            scope.get(),
        )
    }
}
