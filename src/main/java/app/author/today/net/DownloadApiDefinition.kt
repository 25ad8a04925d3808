/*
 * Creates the DownloadApi service from the Retrofit registered under downloadApiFilesQualifier,
 * not from the unqualified Retrofit that RetrofitDefinition builds.
 */
package app.author.today.net

import app.author.today.net.data.api.DownloadApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

object DownloadApiDefinition : (Scope, DefinitionParameters) -> DownloadApi {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): DownloadApi {
        return scope.get<Retrofit>(downloadApiFilesQualifier).create(DownloadApi::class.java)
    }
}
