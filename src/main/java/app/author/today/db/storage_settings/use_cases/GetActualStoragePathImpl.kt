/*
 * Chooses the storage root directory: the internal path when fromAsset is true, otherwise the
 * currently selected path.
 */
package app.author.today.db.storage_settings.use_cases

import app.author.today.db.storage_settings.contract.data.StorageSettingsRepository
import app.author.today.db.storage_settings.contract.use_cases.GetActualStoragePath
import java.io.File

internal class GetActualStoragePathImpl(
    private val repository: StorageSettingsRepository,
) : GetActualStoragePath {
    /**
     * Both paths are read from the repository on every call, and no File is cached here.
     */
    override fun resolveStorageFile(fromAsset: Boolean) =
        File(
            if (fromAsset) repository.internalPath else repository.currentPath
        )
}
