/*
 * Declares a suspend contract that records a work's metadata into reading history.
 */
package app.author.today.reader.data.old_reader_data_source

import app.author.today.net.data.api.model.work.WorkMetaInfoNet

interface SaveHistoryRepository {
    suspend fun saveHistory(workMetaInfo: WorkMetaInfoNet)
}
