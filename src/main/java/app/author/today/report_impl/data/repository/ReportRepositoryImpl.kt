/*
 * Turns a domain Report into ComplaintData, wraps it in a SendReportPending and passes it to the
 * PendingManager, then maps the returned Pending.Result onto ReportResult. A success maps to
 * ReportResult.Success. A failure whose error is an UnknownHostException becomes NoInternet, and
 * every other error becomes Other.
 */
package app.author.today.report_impl.data.repository

import app.author.today.net.data.api.model.report.ComplaintData
import app.author.today.report_api.domain.entity.Report
import app.author.today.report_api.domain.entity.ReportResult
import app.author.today.report_api.domain.entity.ReportResultFailure
import app.author.today.report_api.domain.repository.ReportRepository
import app.author.today.sync._new_sync_conceptual.common.PendingManager
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import app.author.today.sync.sync.helpers.report.pending.SendReportPending

import java.net.UnknownHostException

class ReportRepositoryImpl(
    private val pendingManager: PendingManager
) : ReportRepository {

    override suspend fun submitReport(report: Report): ReportResult {
        // The Report fields are copied one to one, except the type, which is sent as
        // reportType.id.
        val data = ComplaintData(
            targetId = report.id,
            targetType = report.reportType.id,
            category = report.category,
            comment = report.comment,
            url = report.uri
        )
        val sendReportPending = SendReportPending.create(data)
        return when (val result = pendingManager.enqueue(sendReportPending)) {
            is Pending.Result.Success -> ReportResult.Success
            is Pending.Result.Failure -> {
                val error = result.error
                ReportResult.Failure(
                    if (error is UnknownHostException) {
                        ReportResultFailure.NoInternet
                    } else {
                        ReportResultFailure.Other
                    }
                )
            }
        }
    }
}
