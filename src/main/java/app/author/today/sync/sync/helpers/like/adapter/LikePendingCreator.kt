/*
 * Turns a stored PendingDb row back into an UpdateLikePending when the row's type equals that
 * class's qualified name. It reads the LikeInfo payload with the injected Gson. Rows of any other
 * type, or rows for which parseData returns null, produce null.
 */
package app.author.today.sync.sync.helpers.like.adapter

import app.author.today.db.databases.pending.entity.PendingDb
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import app.author.today.sync._new_sync_conceptual.common.model.PendingCreator
import app.author.today.sync.sync.helpers.like.pending.UpdateLikePending

import com.google.gson.Gson

class LikePendingCreator(private val gson: Gson) : PendingCreator() {
    override val tag = UpdateLikePending::class.qualifiedName!!

    override fun toPending(pendingDb: PendingDb): Pending<*, *>? {
        if (pendingDb.type != tag) return null
        val data = parseData<UpdateLikePending.LikeInfo>(gson, pendingDb)
        return data?.let { UpdateLikePending(pendingDb.id, pendingDb.userId, pendingDb.time, it) }
    }
}
