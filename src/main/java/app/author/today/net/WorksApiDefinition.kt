/*
 * Koin definition that resolves the apiQualifier Retrofit and has it create the WorksApi
 * implementation; parameters are ignored, and instance gives registration code one shared
 * stateless factory.
 */
package app.author.today.net

import app.author.today.net.data.api.WorksApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class WorksApiDefinition : Function2<Scope, DefinitionParameters, WorksApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorksApi {
        return scope.get<Retrofit>(apiQualifier).create(WorksApi::class.java)
    }

    companion object {
        @JvmField
        val instance = WorksApiDefinition()
    }
}
