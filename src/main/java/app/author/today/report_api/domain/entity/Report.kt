/*
 * Carries one report as plain data; as a data class, equality compares all five fields.
 */
package app.author.today.report_api.domain.entity

import app.author.today.navigation_api.common.entity.report.ReportType

data class Report(
    val id: Int,
    val reportType: ReportType,
    val category: String,
    val comment: String,
    val uri: String
)
