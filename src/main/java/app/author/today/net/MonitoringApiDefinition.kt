/*
 * Koin definition that fetches the Retrofit registered under apiQualifier and has it create the
 * MonitoringApi implementation; parameters are unused, and instance exposes the single shared
 * stateless factory.
 */
package app.author.today.net

import app.author.today.net.data.api.MonitoringApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class MonitoringApiDefinition : Function2<Scope, DefinitionParameters, MonitoringApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MonitoringApi {
        return scope.get<Retrofit>(apiQualifier).create(MonitoringApi::class.java)
    }

    companion object {
        @JvmField
        val instance = MonitoringApiDefinition()
    }
}
