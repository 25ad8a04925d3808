/*
 * Outcome of a report: Success, or Failure carrying the reason.
 */
package app.author.today.report_api.domain.entity

sealed class ReportResult {
    object Success : ReportResult()
    class Failure(val failure: ReportResultFailure) : ReportResult()
}
