/*
 * Wires the AvailableStorages use case to its implementation: invoke resolves
 * StorageSettingsRepository from the Koin scope and wraps it in a new AvailableStoragesImpl on
 * every call. The definition parameters are unused.
 */
package app.author.today.db

import app.author.today.db.storage_settings.contract.data.StorageSettingsRepository
import app.author.today.db.storage_settings.contract.use_cases.AvailableStorages
import app.author.today.db.storage_settings.use_cases.AvailableStoragesImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AvailableStoragesFactory : (Scope, DefinitionParameters) -> AvailableStorages {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): AvailableStorages {
        return AvailableStoragesImpl(repository = scope.get<StorageSettingsRepository>())
    }
}
