/*
 * Koin definition function that creates MoveStorageImpl, with its repository resolved from the
 * scope it is invoked with.
 */
package app.author.today.db

import app.author.today.db.storage_settings.contract.use_cases.MoveStorage
import app.author.today.db.storage_settings.use_cases.MoveStorageImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class MoveStorageFactory : (Scope, DefinitionParameters) -> MoveStorage {
    companion object {
        /**
         * Stateless object, so one instance serves every registration.
         */
        val instance = MoveStorageFactory()
    }
    override fun invoke(scope: Scope, params: DefinitionParameters): MoveStorage {
        return MoveStorageImpl(
            repository = scope.get()
        )
    }
}
