/*
 * Storage choice state: a show-choice flag, the offered StorageType values, and the current one.
 */
package app.author.today.settings.domain.entity

import app.author.today.db.storage_settings.entity.StorageType

data class StorageSettings(
    val needShowChoice: Boolean,
    val availableStorages: List<StorageType>,
    val currentStorage: StorageType
)
