/*
 * Returns the repository's isMoveNeeded value each time it is invoked, without caching it.
 */
package app.author.today.db.storage_settings.use_cases

import app.author.today.db.storage_settings.contract.data.StorageSettingsRepository
import app.author.today.db.storage_settings.contract.use_cases.NeedMoveStorage

internal class NeedMoveStorageImpl(
    private val repository: StorageSettingsRepository,
) : NeedMoveStorage {
    override operator fun invoke() = repository.isMoveNeeded
}
