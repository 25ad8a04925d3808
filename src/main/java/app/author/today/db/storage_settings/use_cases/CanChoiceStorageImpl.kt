/*
 * Reports whether there is a real choice of storage: true only when more than one storage is
 * available.
 */
package app.author.today.db.storage_settings.use_cases

import app.author.today.db.storage_settings.contract.use_cases.AvailableStorages
import app.author.today.db.storage_settings.contract.use_cases.CanChoiceStorage

internal class CanChoiceStorageImpl(
    private val availableStorages: AvailableStorages,
) : CanChoiceStorage {
    override operator fun invoke() =
        availableStorages().size > 1
}
