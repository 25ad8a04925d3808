/*
 * Reasons a Failure can carry: NoInternet, or the catch-all Other.
 */
package app.author.today.report_api.domain.entity

sealed class ReportResultFailure {
    object Other : ReportResultFailure()

    object NoInternet : ReportResultFailure()
}
