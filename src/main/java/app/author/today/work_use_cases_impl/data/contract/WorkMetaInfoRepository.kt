/*
 * Declares access to work meta info by work id: batch and single lookups, where a single lookup
 * may give null, a flow for one work, and a refresh.
 */
package app.author.today.work_use_cases_impl.data.contract

import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import kotlinx.coroutines.flow.Flow

interface WorkMetaInfoRepository {
    suspend fun getWorkMetaInfo(workIds: List<Int>): List<WorkMetaInfo>
    suspend fun updateWorkInfo(workId: Int)
    suspend fun getWorkMetaInfo(workId: Int): WorkMetaInfo?
    suspend fun getWorkMetaInfoFlow(workId: Int): Flow<WorkMetaInfo>
}
