/*
 * Koin definition that makes a fresh CurrentStorageImpl on each invoke, backed by the
 * StorageSettingsRepository from the scope; the definition parameters are not used.
 */
package app.author.today.db

import app.author.today.db.storage_settings.contract.data.StorageSettingsRepository
import app.author.today.db.storage_settings.contract.use_cases.CurrentStorage
import app.author.today.db.storage_settings.use_cases.CurrentStorageImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class CurrentStorageDefinition : (Scope, DefinitionParameters) -> CurrentStorage {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CurrentStorage {
        // A StorageSettingsRepository must already be declared, or scope.get throws here.
        return CurrentStorageImpl(repository = scope.get<StorageSettingsRepository>())
    }

    companion object {

        val instance = CurrentStorageDefinition()
    }
}
