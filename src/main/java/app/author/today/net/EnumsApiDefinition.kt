/*
 * Koin definition that resolves the Retrofit bound under apiQualifier and lets it create the
 * EnumsApi implementation; parameters go unused, and instance exposes one shared stateless
 * factory.
 */
package app.author.today.net

import app.author.today.net.data.api.EnumsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class EnumsApiDefinition : Function2<Scope, DefinitionParameters, EnumsApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): EnumsApi {
        return scope.get<Retrofit>(apiQualifier).create(EnumsApi::class.java)
    }

    companion object {
        @JvmField
        val instance = EnumsApiDefinition()
    }
}
