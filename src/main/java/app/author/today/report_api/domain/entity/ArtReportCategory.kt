/*
 * Defines the report reasons for art as singletons, each pairing an id from 61 to 64 with a string
 * resource.
 */
package app.author.today.report_api.domain.entity

import app.author.today.report_api.R

sealed class ArtReportCategory(id: Int, resId: Int) : ReportCategory(id, resId) {
    object BreakingRules : ArtReportCategory(61, R.string.r)
    object IncorrectTags : ArtReportCategory(62, R.string.s)
    object Spam : ArtReportCategory(63, R.string.u)
    object Other : ArtReportCategory(64, R.string.t)

    companion object {
        /**
         * Holds every art category once, in declaration order.
         */
        val categories = listOf(
            BreakingRules,
            IncorrectTags,
            Spam,
            Other
        )
    }
}
