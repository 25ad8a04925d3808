/*
 * Defines the eight report reasons for works as singletons, with ids 11 to 18, each bound to one
 * string resource.
 */
package app.author.today.report_api.domain.entity

import app.author.today.report_api.R

/**
 * The tens digit of each id marks the family: 1 for works, 2 comments, 3 users, 4 posts, 5
 * reviews, 6 art, so no two categories share an id.
 */
sealed class WorkReportCategory(id: Int, resId: Int) : ReportCategory(id, resId) {
    object IncorrectGenre : WorkReportCategory(11, R.string.d)
    object WorkIsNotUpdating : WorkReportCategory(12, R.string.e)
    object WorkStatusIsNotCorrect : WorkReportCategory(13, R.string.h)
    object CopyrightInfringement : WorkReportCategory(14, R.string.c)
    object AdultMaterial : WorkReportCategory(15, R.string.a)
    object BreakingRules : WorkReportCategory(16, R.string.b)
    object Spam : WorkReportCategory(17, R.string.g)
    object Other : WorkReportCategory(18, R.string.f)

    companion object {
        val categories = listOf(
            IncorrectGenre,
            WorkIsNotUpdating,
            WorkStatusIsNotCorrect,
            CopyrightInfringement,
            AdultMaterial,
            BreakingRules,
            Spam,
            Other
        )
    }
}
