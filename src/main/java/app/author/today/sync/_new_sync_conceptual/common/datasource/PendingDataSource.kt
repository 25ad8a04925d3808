package app.author.today.sync._new_sync_conceptual.common.datasource

import app.author.today.db.databases.pending.dao.PendingDao
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import app.author.today.sync._new_sync_conceptual.common.model.PendingCreator
import app.author.today.sync._new_sync_conceptual.common.model.toPendingDb
import com.google.gson.Gson

class PendingDataSource(
    private val dao: PendingDao,
    private val gson: Gson,
    private val pendingCreator: PendingCreator,
) {
    private fun toPendingDbs(data: List<Pending<*, *>>) = data.map { it.toPendingDb(gson) }

    /**
     * Takes all of this user's entries stored under this creator's tag out of the table; entries
     * that the creator cannot turn back into a Pending (it returns null) are dropped.
     */
    suspend fun clearPending(userId: Int): List<Pending<*, *>> =
        dao.getByUserAndType(userId, pendingCreator.tag).mapNotNull(pendingCreator::toPending)
            .also { dao.deleteByUserAndType(userId, pendingCreator.tag) }

    suspend fun savePending(data: List<Pending<*, *>>) {
        dao.insertAll(toPendingDbs(data))
    }
}
