/*
 * Resolves the audio directory under the current storage root and creates that root's directories
 * if they are missing.
 */
package app.author.today.db.storage_settings.use_cases

import app.author.today.db.storage_settings.contract.use_cases.AudioDir
import app.author.today.db.storage_settings.contract.use_cases.GetActualStoragePath
import java.io.File

class AudioDirImpl(
    private val getActualStoragePath: GetActualStoragePath
) : AudioDir {
    /**
     * Only the parent is created, not the audio directory itself, and any mkdirs failure is
     * swallowed.
     */
    override fun invoke(): File = File(getActualStoragePath.resolveStorageFile(false), "audio").apply {
        runCatching {
            if (parentFile?.exists() == false) {
                parentFile?.mkdirs()
            }
        }
    }
}
