/*
 * Koin definition that looks up the Retrofit registered under apiQualifier and has it generate the
 * LibraryApi implementation; parameters are ignored, and instance holds one shared stateless
 * factory.
 */
package app.author.today.net

import app.author.today.net.data.api.LibraryApi
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import retrofit2.Retrofit

internal class LibraryApiDefinition : Function2<Scope, DefinitionParameters, LibraryApi> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): LibraryApi {
        return scope.get<Retrofit>(apiQualifier).create(LibraryApi::class.java)
    }

    companion object {
        @JvmField
        val instance = LibraryApiDefinition()
    }
}
