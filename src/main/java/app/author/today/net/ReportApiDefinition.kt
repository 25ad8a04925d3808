/*
 * Koin definition that resolves the apiQualifier Retrofit and lets it create the ReportApi
 * implementation; parameters are ignored, and instance gives registration code one shared
 * stateless factory.
 */
package app.author.today.net

import app.author.today.net.data.api.ReportApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class ReportApiDefinition : Function2<Scope, DefinitionParameters, ReportApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReportApi {
        return scope.get<Retrofit>(apiQualifier).create(ReportApi::class.java)
    }

    companion object {
        @JvmField
        val instance = ReportApiDefinition()
    }
}
