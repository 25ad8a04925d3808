/*
 * Koin definition that builds SiteApi from the Retrofit bound under siteQualifier rather than
 * apiQualifier; parameters are ignored, and instance holds one shared stateless factory.
 */
package app.author.today.net

import app.author.today.net.data.api.SiteApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class SiteApiDefinition : Function2<Scope, DefinitionParameters, SiteApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SiteApi {
        return scope.get<Retrofit>(siteQualifier).create(SiteApi::class.java)
    }

    companion object {
        @JvmField
        val instance = SiteApiDefinition()
    }
}
