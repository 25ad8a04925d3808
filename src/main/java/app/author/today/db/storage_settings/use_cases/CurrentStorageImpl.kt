/*
 * Returns the repository's current storage property, read again each time the use case is invoked.
 */
package app.author.today.db.storage_settings.use_cases

import app.author.today.db.storage_settings.contract.data.StorageSettingsRepository
import app.author.today.db.storage_settings.contract.use_cases.CurrentStorage

internal class CurrentStorageImpl(private val repository: StorageSettingsRepository) :
    CurrentStorage {
    override operator fun invoke() = repository.currentStorage
}
