/*
 * Koin definition that builds the single YandexAuthRepository as a YandexAuthRepositoryImpl.
 */
package unnamed

import app.author.today.authorization.data.repository.YandexAuthRepositoryImpl
import app.author.today.authorization.domain.repository.YandexAuthRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class YandexAuthRepositoryFactory : Function2<Scope, DefinitionParameters, YandexAuthRepository> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): YandexAuthRepository {
        // Koin resolves the one constructor argument from its parameter type; the definition
        // parameters are not read.
        return YandexAuthRepositoryImpl(
            scope.get(),
        )
    }
}
