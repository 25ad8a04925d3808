/*
 * Asks the repository to move stored files and returns whatever result its moveFiles gives.
 */
package app.author.today.db.storage_settings.use_cases

import app.author.today.db.storage_settings.contract.data.StorageSettingsRepository
import app.author.today.db.storage_settings.contract.use_cases.MoveStorage

internal class MoveStorageImpl(
    private val repository: StorageSettingsRepository,
) : MoveStorage {
    override operator fun invoke() = repository.moveFiles()
}
