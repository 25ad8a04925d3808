/*
 * Koin definition that builds UnauthorizedApi from the Retrofit bound under unauthorizedQualifier,
 * not the apiQualifier one; parameters are ignored, and instance holds the single shared stateless
 * factory.
 */
package app.author.today.net

import app.author.today.net.data.api.UnauthorizedApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class UnauthorizedApiDefinition : Function2<Scope, DefinitionParameters, UnauthorizedApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UnauthorizedApi {
        return scope.get<Retrofit>(unauthorizedQualifier).create(UnauthorizedApi::class.java)
    }

    companion object {
        @JvmField
        val instance = UnauthorizedApiDefinition()
    }
}
