/*
 * Use case that forwards a Report unchanged to the ReportRepository and returns its ReportResult,
 * with no validation or mapping of its own.
 */
package app.author.today.report_impl.domain

import app.author.today.report_api.domain.entity.Report
import app.author.today.report_api.domain.entity.ReportResult
import app.author.today.report_api.domain.repository.ReportRepository
import app.author.today.report_api.domain.use_case.SendReport

internal class SendReportImpl(
    private val reportRepository: ReportRepository
) : SendReport {

    override suspend fun sendReport(
        report: Report
    ): ReportResult {
        return reportRepository.submitReport(report)
    }
}
