/*
 * Sends a user's library state changes that were recorded offline to the server, then deletes the
 * local records. updatePendingWorkState reads every pending row, splits the rows into chunks, and
 * turns each chunk into one payload per library state. It sends each chunk's payloads through
 * TooManyRequestsExecutor before deleting that chunk's rows.
 */
package app.author.today.sync.sync.helpers.library

import app.author.today.converter.enums.dbToNetWorkInLibraryState
import app.author.today.core.extensions.toIsoString
import app.author.today.db.databases.user_library.dao.WorkWithOfflineStatusDao
import app.author.today.db.databases.user_library.entity.WorkWithOfflineStatusDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.net.data.api.LibraryApi
import app.author.today.net.data.api.model.account.UpdateLibraryBatchDataNet
import app.author.today.net.data.api.model.account.UpdateLibraryBatchWorkItemNet
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor

class WorksInLibraryStatusUpdateHelper (
    private val libraryApi : LibraryApi,
    private val workWithOfflineStatusDao: WorkWithOfflineStatusDao,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor
) {

    suspend fun updatePendingWorkState(userId : Int){

        val works=workWithOfflineStatusDao.getAllOfflineStatuses(userId)
        // For example, 250 rows become chunks of 100, 100 and 50, and each chunk is sent and
        // deleted before the next one is built.
        for (batch in works.chunked(100)) {
            if (batch.isEmpty()) continue
            val list=getDataForUpdate(batch)

            // One call carries all of this chunk's per-state payloads.
            tooManyRequestsExecutor.execute(false) {
                libraryApi.updateBatchUserLibraryState(list).call()
            }

            // Rows are deleted only after execute returns, so a call that throws leaves the chunk
            // stored locally.
            for (w in batch){
                workWithOfflineStatusDao.deleteByWorkAndUser(w.workId,userId)
            }
        }

    }

    companion object {
        private fun buildBatchData(
            state: WorkInLibraryStateDb,
            worksWitStatus: List<WorkWithOfflineStatusDb>
        ): UpdateLibraryBatchDataNet {
            return UpdateLibraryBatchDataNet(
                state = state.dbToNetWorkInLibraryState(),
                works = worksWitStatus.map {
                    // A missing change time is sent as null.
                    UpdateLibraryBatchWorkItemNet(it.workId, it.dataOfChanging?.toIsoString())
                }
            )
        }

        // Keeps only the latest change per work, then builds one batch per library state.
        fun getDataForUpdate(worksWithOfflineStatus: List<WorkWithOfflineStatusDb>): List<UpdateLibraryBatchDataNet> = worksWithOfflineStatus
            .sortedByDescending { w-> w.dataOfChanging }
            .asSequence()
            .distinctBy { it.workId }
            .groupBy { it.changedInLibraryOfflineStatus }
            .map { buildBatchData(it.key, it.value) }
    }

}
