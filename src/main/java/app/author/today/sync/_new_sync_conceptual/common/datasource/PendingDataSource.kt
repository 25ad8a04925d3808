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
     * Entries that the creator cannot turn back into a Pending (it returns null) are dropped from
     * the result.
     */
    suspend fun getPending(userId: Int, id: Int): List<Pending<*, *>> =
        dao.deleteByUserAndId(userId, id).mapNotNull(pendingCreator::toPending)

    /**
     * Clears only this user's entries stored under this creator's tag.
     */
    suspend fun clearPending(userId: Int) = dao.deleteByTag(userId, pendingCreator.tag)

    suspend fun savePending(data: List<Pending<*, *>>) {
        dao.insertAll(toPendingDbs(data))
    }
}
