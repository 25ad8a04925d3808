/*
 * Koin definition that resolves the apiQualifier Retrofit and has it create the HomeApi
 * implementation; parameters are ignored, and instance gives registration code one shared
 * stateless factory.
 */
package app.author.today.net

import app.author.today.net.data.api.HomeApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class HomeApiDefinition : Function2<Scope, DefinitionParameters, HomeApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HomeApi {
        return scope.get<Retrofit>(apiQualifier).create(HomeApi::class.java)
    }

    companion object {
        @JvmField
        val instance = HomeApiDefinition()
    }
}
