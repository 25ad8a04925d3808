/*
 * Koin definition function that builds NeedMoveStorageImpl from a repository taken out of the
 * given scope. DefinitionParameters do not affect the result.
 */
package app.author.today.db

import app.author.today.db.storage_settings.contract.use_cases.NeedMoveStorage
import app.author.today.db.storage_settings.use_cases.NeedMoveStorageImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class NeedMoveStorageFactory : (Scope, DefinitionParameters) -> NeedMoveStorage {
    companion object {
        /**
         * Single stateless instance to pass where Koin expects the definition lambda.
         */
        val instance = NeedMoveStorageFactory()
    }
    override fun invoke(scope: Scope, params: DefinitionParameters): NeedMoveStorage {
        return NeedMoveStorageImpl(
            repository = scope.get()
        )
    }
}
