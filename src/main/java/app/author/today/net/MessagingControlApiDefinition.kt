/*
 * Koin definition that looks up the Retrofit registered under apiQualifier and lets it build the
 * MessagingControlApi implementation; the parameters argument is unused, and instance is the
 * shared stateless factory.
 */
package app.author.today.net

import app.author.today.net.data.api.MessagingControlApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class MessagingControlApiDefinition : Function2<Scope, DefinitionParameters, MessagingControlApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): MessagingControlApi {
        return scope.get<Retrofit>(apiQualifier).create(MessagingControlApi::class.java)
    }

    companion object {
        @JvmField
        val instance = MessagingControlApiDefinition()
    }
}
