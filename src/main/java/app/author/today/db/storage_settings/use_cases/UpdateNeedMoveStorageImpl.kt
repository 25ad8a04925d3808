/*
 * Records in the repository the storage type to move files to, passing the target straight to
 * setNeedMoveStorage.
 */
package app.author.today.db.storage_settings.use_cases

import app.author.today.db.storage_settings.contract.data.StorageSettingsRepository
import app.author.today.db.storage_settings.contract.use_cases.UpdateNeedMoveStorage
import app.author.today.db.storage_settings.entity.StorageType

internal class UpdateNeedMoveStorageImpl(
    private val repository: StorageSettingsRepository,
) : UpdateNeedMoveStorage {
    override fun updateNeedMove(to: StorageType) {
        repository.setNeedMoveStorage(to)
    }
}
