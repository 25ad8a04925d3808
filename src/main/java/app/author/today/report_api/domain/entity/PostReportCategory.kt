/*
 * Defines the report reasons for posts as singletons, each tying an id from 41 to 44 to a string
 * resource.
 */
package app.author.today.report_api.domain.entity

import app.author.today.report_api.R

sealed class PostReportCategory(id: Int, resId: Int) : ReportCategory(id, resId) {
    object BreakingRules : PostReportCategory(41, R.string.n)
    object IncorrectTheme : PostReportCategory(42, R.string.o)
    object Spam : PostReportCategory(43, R.string.q)
    object Other : PostReportCategory(44, R.string.p)

    companion object {
        /**
         * Lists all four categories in declaration order.
         */
        val categories = listOf(
            BreakingRules,
            IncorrectTheme,
            Spam,
            Other
        )
    }
}
