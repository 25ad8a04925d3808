/*
 * Maps a work id to its own subdirectory under the audio directory, named by the id's decimal
 * string.
 */
package app.author.today.db.storage_settings.use_cases

import app.author.today.db.storage_settings.contract.use_cases.AudioDir
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDir
import java.io.File

class WorkAudioDirImpl(private val audioDir: AudioDir) : WorkAudioDir {
    override fun getWorkDir(workId: Int): File =
        File(audioDir(), "$workId")
            .apply {
                // Creates only the audio directory, which is the parent, and not the work folder;
                // mkdirs errors are ignored.
                runCatching {
                    if (parentFile?.exists() == false) {
                        parentFile?.mkdirs()
                    }
                }
            }
}
