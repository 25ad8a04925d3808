/*
 * Koin definition that fetches the Retrofit bound under apiQualifier and has it generate the
 * CatalogueApi implementation; the parameters argument is ignored, and instance holds the shared
 * factory.
 */
package app.author.today.net

import app.author.today.net.data.api.CatalogueApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class CatalogueApiDefinition : Function2<Scope, DefinitionParameters, CatalogueApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): CatalogueApi {
        return scope.get<Retrofit>(apiQualifier).create(CatalogueApi::class.java)
    }

    companion object {
        @JvmField
        val instance = CatalogueApiDefinition()
    }
}
