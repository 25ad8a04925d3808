/*
 * Exposes the repository's list of available storages as a callable use case, reading the property
 * on each call.
 */
package app.author.today.db.storage_settings.use_cases

import app.author.today.db.storage_settings.contract.data.StorageSettingsRepository
import app.author.today.db.storage_settings.contract.use_cases.AvailableStorages

internal class AvailableStoragesImpl(private val repository: StorageSettingsRepository) :
    AvailableStorages {
    override operator fun invoke() = repository.availableStorages
}
