/*
 * Koin definition function that builds GetActualStoragePathImpl over a repository resolved from
 * the scope. The repository binding decides which implementation is used.
 */
package app.author.today.db

import app.author.today.db.storage_settings.contract.use_cases.GetActualStoragePath
import app.author.today.db.storage_settings.use_cases.GetActualStoragePathImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GetActualStoragePathFactory : (Scope, DefinitionParameters) -> GetActualStoragePath {
    companion object {
        /**
         * Shared stateless instance; invoke keeps no state between calls.
         */
        val instance = GetActualStoragePathFactory()
    }

    override fun invoke(scope: Scope, params: DefinitionParameters): GetActualStoragePath {
        // A new use case object is created per call, while the repository instance comes from the
        // scope.
        return GetActualStoragePathImpl(
            repository = scope.get()
        )
    }
}
