/*
 * Defines the three report reasons for users, with ids 31 to 33, each bound to a string resource.
 */
package app.author.today.report_api.domain.entity

import app.author.today.report_api.R

sealed class UserReportCategory(id: Int, resId: Int) : ReportCategory(id, resId) {
    object Abuse : UserReportCategory(31, R.string.v)
    object Spam : UserReportCategory(32, R.string.x)
    object Other : UserReportCategory(33, R.string.w)

    companion object {
        /**
         * Fixed order: Abuse, Spam, Other.
         */
        val categories = listOf(Abuse, Spam, Other)
    }
}
