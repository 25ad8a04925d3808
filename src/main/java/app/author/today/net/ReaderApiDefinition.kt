/*
 * Koin definition that resolves the apiQualifier Retrofit and has it create the ReaderApi
 * implementation; parameters are ignored, and instance gives registration code one shared
 * stateless factory.
 */
package app.author.today.net

import app.author.today.net.data.api.ReaderApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class ReaderApiDefinition : Function2<Scope, DefinitionParameters, ReaderApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ReaderApi {
        return scope.get<Retrofit>(apiQualifier).create(ReaderApi::class.java)
    }

    companion object {
        @JvmField
        val instance = ReaderApiDefinition()
    }
}
