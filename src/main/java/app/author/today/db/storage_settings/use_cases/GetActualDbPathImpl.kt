/*
 * Builds the databases directory beneath the storage root, where fromAsset picks the internal root
 * when true and the current root when false, via GetActualStoragePath.
 */
package app.author.today.db.storage_settings.use_cases

import app.author.today.db.storage_settings.contract.use_cases.GetActualDbPath
import app.author.today.db.storage_settings.contract.use_cases.GetActualStoragePath
import java.io.File

internal class GetActualDbPathImpl(
    private val getActualStoragePath: GetActualStoragePath,
) : GetActualDbPath {
    override fun resolveDbFile(fromAsset: Boolean): File =
        File(getActualStoragePath.resolveStorageFile(fromAsset), "databases")
}
