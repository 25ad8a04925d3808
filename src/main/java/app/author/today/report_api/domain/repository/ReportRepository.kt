/*
 * Declares the data-layer contract that submits a Report and suspends until a ReportResult comes
 * back.
 */
package app.author.today.report_api.domain.repository

import app.author.today.report_api.domain.entity.Report
import app.author.today.report_api.domain.entity.ReportResult

interface ReportRepository {

    suspend fun submitReport(report: Report): ReportResult
}
