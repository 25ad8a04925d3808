/*
 * Koin definition that looks up the Retrofit registered under apiQualifier and has it generate the
 * WorkDetailsApi implementation; parameters are unused, and instance is one shared stateless
 * factory.
 */
package app.author.today.net

import app.author.today.net.data.api.WorkDetailsApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class WorkDetailsApiDefinition : Function2<Scope, DefinitionParameters, WorkDetailsApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): WorkDetailsApi {
        return scope.get<Retrofit>(apiQualifier).create(WorkDetailsApi::class.java)
    }

    companion object {
        @JvmField
        val instance = WorkDetailsApiDefinition()
    }
}
