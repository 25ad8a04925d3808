/*
 * Declares the suspending use case that sends a Report and returns its ReportResult.
 */
package app.author.today.report_api.domain.use_case

import app.author.today.report_api.domain.entity.Report
import app.author.today.report_api.domain.entity.ReportResult

interface SendReport {

    suspend fun sendReport(report: Report): ReportResult
}
