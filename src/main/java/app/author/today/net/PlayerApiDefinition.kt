/*
 * Koin definition that resolves the apiQualifier Retrofit and has it generate the PlayerApi
 * implementation; parameters are ignored, and instance gives registration code one shared
 * stateless factory.
 */
package app.author.today.net

import app.author.today.net.data.api.PlayerApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class PlayerApiDefinition : Function2<Scope, DefinitionParameters, PlayerApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): PlayerApi {
        return scope.get<Retrofit>(apiQualifier).create(PlayerApi::class.java)
    }

    companion object {
        @JvmField
        val instance = PlayerApiDefinition()
    }
}
