/*
 * Maps a work id to work_covers/<id>.jpg under the cache directory, creating a missing parent
 * folder and ignoring errors; the file itself is not created.
 */
package app.author.today.core.media

import app.author.today.core.media.contract.GetCacheDir
import app.author.today.core.media.contract.WorkCoverFile
import java.io.File

class WorkCoverFileImpl(
    private val getCacheDir: GetCacheDir
) : WorkCoverFile {
    override fun getCoverFile(workId: Int): File {
        val file = File(getCacheDir.invoke(), "work_covers/$workId.jpg")
        runCatching {
            if (file.parentFile?.exists() == false) {
                file.parentFile?.mkdirs()
            }
        }
        return file
    }
}
