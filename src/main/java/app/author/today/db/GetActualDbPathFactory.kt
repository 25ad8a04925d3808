/*
 * Koin definition function that builds GetActualDbPathImpl, taking its GetActualStoragePath
 * dependency from the scope, so that use case must also be registered.
 */
package app.author.today.db

import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import app.author.today.db.storage_settings.use_cases.GetActualDbPathImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class GetActualDbPathFactory : (Scope, DefinitionParameters) -> GetActualDbPath {

    companion object {
        /**
         * Stateless, so this one object can be passed as the definition lambda wherever needed.
         */
        val instance = GetActualDbPathFactory()
    }

    override fun invoke(scope: Scope, params: DefinitionParameters): GetActualDbPath {
        return GetActualDbPathImpl(
            getActualStoragePath = scope.get()
        )
    }
}
