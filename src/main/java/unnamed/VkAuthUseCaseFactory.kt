/*
 * Koin definition that builds each VkAuth use case as a VkAuthImpl.
 */
package unnamed

import app.author.today.authorization.domain.usecases.VkAuthImpl
import app.author.today.authorization.domain.usecases.contract.VkAuth

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class VkAuthUseCaseFactory : Function2<Scope, DefinitionParameters, VkAuth> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): VkAuth {
        // Koin resolves the single argument by parameter type; any definition parameters passed in
        // are ignored.
        return VkAuthImpl(
            scope.get(),
        )
    }
}
