/*
 * Defines the report reasons for comments as singleton objects, each tying an id from 21 to 25 to
 * a string resource, and collects them in one list.
 */
package app.author.today.report_api.domain.entity

import app.author.today.report_api.R

sealed class CommentReportCategory(id: Int, resId: Int) : ReportCategory(id, resId) {
    object BreakingRules : CommentReportCategory(21, R.string.j)
    object Abuse : CommentReportCategory(22, R.string.i)
    object ObsceneLanguage : CommentReportCategory(23, R.string.k)
    object Spam : CommentReportCategory(24, R.string.m)
    object Other : CommentReportCategory(25, R.string.l)

    companion object {
        /**
         * All five categories, BreakingRules first and Other last.
         */
        val categories = listOf(
            BreakingRules,
            Abuse,
            ObsceneLanguage,
            Spam,
            Other
        )
    }
}
