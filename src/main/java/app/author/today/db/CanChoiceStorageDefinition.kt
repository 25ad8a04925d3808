/*
 * Koin definition that builds a new CanChoiceStorageImpl on every call, giving it the
 * AvailableStorages found in the scope; it ignores the parameters.
 */
package app.author.today.db

import app.author.today.db.storage_settings.contract.use_cases.AvailableStorages
import app.author.today.db.storage_settings.contract.use_cases.CanChoiceStorage
import app.author.today.db.storage_settings.use_cases.CanChoiceStorageImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class CanChoiceStorageDefinition : (Scope, DefinitionParameters) -> CanChoiceStorage {

    override fun invoke(scope: Scope, parameters: DefinitionParameters): CanChoiceStorage {
        // If no AvailableStorages is declared in the container, scope.get throws here.
        return CanChoiceStorageImpl(availableStorages = scope.get<AvailableStorages>())
    }

    companion object {

        val instance = CanChoiceStorageDefinition()
    }
}
