/*
 * Contract mapping a work id and chapter id to full or partial files, with a shared extension and
 * download and availability checks.
 */
package app.author.today.db.storage_settings.contract.use_cases

import java.io.File

interface WorkAudioFile {

    fun getFile(workId: Int, chapterId: Int): File
    val extension: String
    fun getPartialFile(workId: Int, chapterId: Int): File
    fun isDownloaded(workId: Int, chapterId: Int): Boolean
    fun isAvailable(workId: Int, chapterId: Int): Boolean
}
