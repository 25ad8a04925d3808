/*
 * Koin definition that builds SiteDownloadApi from the Retrofit bound under
 * downloadSiteFilesQualifier, not the apiQualifier one; parameters are ignored, and instance holds
 * the single shared stateless factory.
 */
package app.author.today.net

import app.author.today.net.data.api.SiteDownloadApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class SiteDownloadApiDefinition : Function2<Scope, DefinitionParameters, SiteDownloadApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): SiteDownloadApi {
        return scope.get<Retrofit>(downloadSiteFilesQualifier).create(SiteDownloadApi::class.java)
    }

    companion object {
        @JvmField
        val instance = SiteDownloadApiDefinition()
    }
}
