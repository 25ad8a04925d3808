/*
 * Resolves a storage File, with a flag selecting the asset case.
 */
package app.author.today.db.storage_settings.contract.use_cases

import java.io.File

interface GetActualStoragePath {
    fun resolveStorageFile(fromAsset: Boolean): File
}
