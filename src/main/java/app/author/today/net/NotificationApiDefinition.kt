/*
 * Koin definition that fetches the Retrofit registered under apiQualifier and has it generate the
 * NotificationApi implementation; parameters are unused, and instance exposes the single shared
 * stateless factory.
 */
package app.author.today.net

import app.author.today.net.data.api.NotificationApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class NotificationApiDefinition : Function2<Scope, DefinitionParameters, NotificationApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NotificationApi {
        return scope.get<Retrofit>(apiQualifier).create(NotificationApi::class.java)
    }

    companion object {
        @JvmField
        val instance = NotificationApiDefinition()
    }
}
