/*
 * Declares a lookup that returns the list of report causes offered for a given ReportType.
 */
package app.author.today.report_api.domain.use_case

import app.author.today.navigation_api.common.entity.report.ReportType
import app.author.today.report_api.domain.entity.Cause

interface GetReportCauses {

    fun getCauses(reportType: ReportType): List<Cause>
}
