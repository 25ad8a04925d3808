/*
 * Koin definition that resolves the Retrofit bound under apiQualifier and asks it to generate
 * HideApi; parameters go unused, and the static instance field shares one stateless factory.
 */
package app.author.today.net

import app.author.today.net.data.api.HideApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class HideApiDefinition : Function2<Scope, DefinitionParameters, HideApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): HideApi {
        return scope.get<Retrofit>(apiQualifier).create(HideApi::class.java)
    }

    companion object {
        @JvmField
        val instance = HideApiDefinition()
    }
}
