/*
 * Resolves a File from a flag; the empty companion allows companion extensions.
 */
package app.author.today.db.storage_settings.contract.use_cases

import java.io.File

interface GetActualDbPath {
    fun resolveDbFile(fromAsset: Boolean): File
    companion object
}
