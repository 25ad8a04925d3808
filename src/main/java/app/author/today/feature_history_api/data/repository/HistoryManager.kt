/*
 * Repository contract over domain HistoryItem values: a count-limited live history stream, saving
 * one entry, and deleting one entry by user and work.
 */
package app.author.today.feature_history_api.data.repository

import app.author.today.core_shared_entities.entity.history.HistoryItem
import kotlinx.coroutines.flow.Flow

interface HistoryManager {

    suspend fun getHistoryFlow(count: Int = 10): Flow<List<HistoryItem>>

    suspend fun saveHistoryItem(historyItem: HistoryItem)

    suspend fun deleteHistoryItem(userId: Int, workId: Int)

    companion object
}
