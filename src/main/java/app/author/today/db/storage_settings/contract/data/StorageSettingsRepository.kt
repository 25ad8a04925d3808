/*
 * Contract for reading the current and available storage locations and paths, recording a pending
 * move to another storage, and performing that move.
 */
package app.author.today.db.storage_settings.contract.data

import app.author.today.db.storage_settings.entity.StorageType

interface StorageSettingsRepository {
    fun moveFiles()
    val isMoveNeeded: Boolean
    val currentStorage: StorageType
    val availableStorages: List<StorageType>
    fun setNeedMoveStorage(value: StorageType)
    val currentPath: String
    val internalPath: String
}
