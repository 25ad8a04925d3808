/*
 * Callable contract that takes no arguments and returns the StorageType.
 */
package app.author.today.db.storage_settings.contract.use_cases

import app.author.today.db.storage_settings.entity.StorageType

interface CurrentStorage {
    operator fun invoke(): StorageType
}
