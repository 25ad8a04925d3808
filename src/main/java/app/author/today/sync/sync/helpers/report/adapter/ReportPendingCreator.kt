/*
 * Rebuilds a SendReportPending from a PendingDb row when the row's type matches this creator's
 * tag, deserializing the row's JSON data with Gson.
 */
package app.author.today.sync.sync.helpers.report.adapter

import app.author.today.db.databases.pending.entity.PendingDb
import app.author.today.net.data.api.model.report.ComplaintData
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import app.author.today.sync._new_sync_conceptual.common.model.PendingCreator
import app.author.today.sync.sync.helpers.report.pending.SendReportPending

import com.google.gson.Gson

internal class ReportPendingCreator (
    private val gson: Gson
): PendingCreator() {
    /**
     * The tag is the fully qualified name of SendReportPending, so stored rows must carry exactly
     * this string as their type.
     */
    private val pendingType: String = SendReportPending::class.qualifiedName!!
    override val tag: String
        get() = pendingType

    override fun toPending(pendingDb: PendingDb): Pending<*, *>? {
        return if(pendingDb.type == tag){
            SendReportPending(
                id = pendingDb.id,
                userId = pendingDb.userId,
                time = pendingDb.time,
                data = parseData(pendingDb) {
                    gson.fromJson(pendingDb.data, ComplaintData::class.java)
                }
            )
        } else {
            // Rows of any other type yield null, meaning this creator does not handle them.
            null
        }
    }
}
