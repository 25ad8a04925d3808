/*
 * Lists a work's downloaded chapters by scanning its folder for marker files with the
 * WorkAudioFile extension and reading the number each one holds.
 */
package app.author.today.db.storage_settings.use_cases

import app.author.today.db.storage_settings.contract.use_cases.AudioDir
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioDownloadedChapters
import app.author.today.db.storage_settings.contract.use_cases.WorkAudioFile
import java.io.File

class WorkAudioDownloadedChaptersImpl(
    private val audioDir: AudioDir,
    private val workAudioFile: WorkAudioFile,
) : WorkAudioDownloadedChapters {

    private fun isChapterFile(file: File?, name: String) = name.contains(workAudioFile.extension)

    /**
     * Keys are the names before the last dot, parsed as ints, so 42.upload_time becomes 42.
     * Unreadable or non-numeric contents map to null, and a missing folder yields an empty map.
     */
    override fun getDownloadedChapters(workId: Int) =
        File(audioDir(), "$workId").listFiles { file, s -> isChapterFile(file, s) }
            ?.sortedBy { it.nameWithoutExtension.toInt() }
            ?.associate { it.nameWithoutExtension.toInt() to runCatching { it.readText().toLongOrNull() }.getOrNull() }
            ?: emptyMap()
}
