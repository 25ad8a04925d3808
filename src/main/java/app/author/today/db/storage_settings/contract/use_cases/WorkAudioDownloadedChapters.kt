/*
 * Maps a work id to chapter ids with nullable Long values.
 */
package app.author.today.db.storage_settings.contract.use_cases

interface WorkAudioDownloadedChapters {
    fun getDownloadedChapters(workId: Int): Map<Int, Long?>
}
