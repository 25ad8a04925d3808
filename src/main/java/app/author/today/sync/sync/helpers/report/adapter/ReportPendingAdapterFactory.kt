/*
 * Builds a PendingAdapter whose creator turns stored report rows back into SendReportPending
 * objects, using the Gson instance resolved from Koin.
 */
package app.author.today.sync.sync.helpers.report.adapter

import app.author.today.sync._new_sync_conceptual.common.adapter.PendingAdapter

import com.google.gson.Gson

import org.koin.core.KoinComponent
import org.koin.core.get

object ReportPendingAdapterFactory : KoinComponent {

    fun createAdapter(): PendingAdapter{
        return PendingAdapter(
            creator = ReportPendingCreator(get<Gson>())
        )
    }
}
