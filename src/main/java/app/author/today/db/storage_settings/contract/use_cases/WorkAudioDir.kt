/*
 * Contract mapping a work id to the File for that work.
 */
package app.author.today.db.storage_settings.contract.use_cases

import java.io.File

interface WorkAudioDir {
    fun getWorkDir(workId: Int): File
}
