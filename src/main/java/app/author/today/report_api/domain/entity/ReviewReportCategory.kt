/*
 * Defines the report reasons for reviews as singletons with ids 51 to 54.
 */
package app.author.today.report_api.domain.entity

import app.author.today.report_api.R

sealed class ReviewReportCategory(id: Int, resId: Int) : ReportCategory(id, resId) {
    /**
     * Uses the same string resources as the matching ArtReportCategory objects; only the ids
     * differ, 51 to 54 here against 61 to 64 there.
     */
    object BreakingRules : ReviewReportCategory(51, R.string.r)
    object IncorrectTags : ReviewReportCategory(52, R.string.s)
    object Spam : ReviewReportCategory(53, R.string.u)
    object Other : ReviewReportCategory(54, R.string.t)

    companion object {
        val categories = listOf(
            BreakingRules,
            IncorrectTags,
            Spam,
            Other
        )
    }
}
