/*
 * Locates a chapter file inside its work folder, along with a companion file that carries the
 * .upload_time suffix. The presence of the two files encodes the chapter's state: both present
 * counts as downloaded, while the chapter file alone counts as available.
 */
package app.author.today.db.storage_settings.use_cases

import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDir
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioFile
import java.io.File

class WorkAudioFileImpl(
    private val workAudioDir: WorkAudioDir,
) : WorkAudioFile {
    override fun getFile(workId: Int, chapterId: Int): File =
        File(workAudioDir.getWorkDir(workId), "$chapterId")
            .apply {
                // Creates the work folder if it is absent, and failures are swallowed.
                runCatching {
                    if (parentFile?.exists() == false) {
                        parentFile?.mkdirs()
                    }
                }
            }

    override val extension = ".upload_time"
    override fun isDownloaded(workId: Int, chapterId: Int): Boolean {
        // Calling getFile, here and in the other checks, also creates the work folder as a side
        // effect.
        val file = getFile(workId, chapterId)
        val tmpFile = getPartialFile(workId, chapterId)

        return file.exists() && tmpFile.exists()
    }

    override fun isAvailable(workId: Int, chapterId: Int): Boolean {
        val file = getFile(workId, chapterId)
        val tmpFile = getPartialFile(workId, chapterId)

        // Available means the chapter file exists and has no companion file.
        return file.exists() && !tmpFile.exists()
    }

    /**
     * Appends the extension to the absolute path, so /x/audio/7/15 becomes
     * /x/audio/7/15.upload_time.
     */
    override fun getPartialFile(workId: Int, chapterId: Int): File {
        val file = getFile(workId, chapterId)
        return File(file.absolutePath + extension)
    }

    companion object
}
