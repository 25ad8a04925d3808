/*
 * Wires StorageSettingsRepositoryImpl with the application Context and the storage-specific
 * preferences delegate for Koin.
 */
package app.author.today.db

import android.content.Context
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.db.storage_settings.contract.data.StorageSettingsRepository
import app.author.today.db.storage_settings.data.StorageSettingsRepositoryImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object StorageSettingsRepositoryDefinition : Function2<Scope, DefinitionParameters, StorageSettingsRepository> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): StorageSettingsRepository {
        // The delegate is looked up under StoragePreferencesQualifier, not as an unqualified
        // SharedPreferencesDelegate. Dropping the qualifier would resolve a different binding, or
        // fail if none exists.
        return StorageSettingsRepositoryImpl(
            context = scope.get<Context>(),
            sharedPrefsDelegate = scope.get<SharedPreferencesDelegate>(StoragePreferencesQualifier)
        )
    }
}
