/*
 * Base dialog fragment screen for reports, built from the report type, the reported entity's id
 * and an optional url.
 */
package app.author.today.report_api.presentation.screen

import app.author.today.navigation_api.common.entity.report.ReportType
import app.author.today.navigation_api.common.screen.AuthorTodaySimpleDialogFragmentScreen

abstract class ReportScreen(
    private val reportType: ReportType,
    private val reportId: Int,
    private val url: String?
) : AuthorTodaySimpleDialogFragmentScreen()
