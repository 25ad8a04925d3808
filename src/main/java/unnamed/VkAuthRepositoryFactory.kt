/*
 * Koin definition that builds the single VkAuthRepository as a VkAuthRepositoryImpl.
 */
package unnamed

import app.author.today.authorization.data.repository.VkAuthRepositoryImpl
import app.author.today.authorization.domain.repository.VkAuthRepository

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class VkAuthRepositoryFactory : Function2<Scope, DefinitionParameters, VkAuthRepository> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): VkAuthRepository {
        // Koin resolves the one constructor argument from its parameter type; the definition
        // parameters are not read.
        return VkAuthRepositoryImpl(
            scope.get(),
        )
    }
}
