package app.author.today.report_api.domain.entity

/**
 * A report cause offered to the user: one of the [ReportCategory] objects.
 */
typealias Cause = ReportCategory
