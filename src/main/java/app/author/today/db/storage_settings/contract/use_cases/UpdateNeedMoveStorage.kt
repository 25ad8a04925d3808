/*
 * Contract that records a target StorageType, passed as its only argument.
 */
package app.author.today.db.storage_settings.contract.use_cases

import app.author.today.db.storage_settings.entity.StorageType

interface UpdateNeedMoveStorage {
    fun updateNeedMove(to: StorageType)
}
