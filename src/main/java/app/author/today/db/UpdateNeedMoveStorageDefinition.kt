/*
 * Provides Koin with UpdateNeedMoveStorageImpl backed by the StorageSettingsRepository resolved
 * from the scope.
 */
package app.author.today.db

import app.author.today.db.storage_settings.contract.data.StorageSettingsRepository
import app.author.today.db.storage_settings.contract.use_cases.UpdateNeedMoveStorage
import app.author.today.db.storage_settings.use_cases.UpdateNeedMoveStorageImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object UpdateNeedMoveStorageDefinition : Function2<Scope, DefinitionParameters, UpdateNeedMoveStorage> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): UpdateNeedMoveStorage {
        // The repository is resolved on each invocation of this definition, so
        // StorageSettingsRepository must already be registered.
        return UpdateNeedMoveStorageImpl(
            repository = scope.get<StorageSettingsRepository>()
        )
    }
}
