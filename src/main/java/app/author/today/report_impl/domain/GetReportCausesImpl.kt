/*
 * Returns the report categories to choose from for a given ReportType, and refuses signed-out
 * users. The login check runs before the lookup, so a signed-out caller gets NotAuthException
 * rather than any list. Each ReportType maps to a fixed categories list taken from its category
 * type, and two types share one list.
 */
package app.author.today.report_impl.domain

import app.author.today.navigation_api.common.entity.report.ReportType
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.NotAuthException
import app.author.today.report_api.domain.entity.ArtReportCategory
import app.author.today.report_api.domain.entity.CommentReportCategory
import app.author.today.report_api.domain.entity.PostReportCategory
import app.author.today.report_api.domain.entity.ReportCategory
import app.author.today.report_api.domain.entity.ReviewReportCategory
import app.author.today.report_api.domain.entity.UserReportCategory
import app.author.today.report_api.domain.entity.WorkReportCategory
import app.author.today.report_api.domain.use_case.GetReportCauses

internal class GetReportCausesImpl(
    private val accountManager: AtAccountManager
) : GetReportCauses {

    override fun getCauses(
        reportType: ReportType
    ): List<ReportCategory> {
        if (accountManager.isLoggedIn.not()) throw NotAuthException()

        // The when is used as an expression with no else branch, so it must cover every ReportType
        // and a new ReportType value fails to compile until it is mapped here.
        return when (reportType) {
            ReportType.WORK -> WorkReportCategory.categories
            ReportType.COMMENT -> CommentReportCategory.categories
            ReportType.USER -> UserReportCategory.categories
            ReportType.POST -> PostReportCategory.categories
            // Collections are reported with the post categories; there is no separate list for
            // them.
            ReportType.COLLECTION -> PostReportCategory.categories
            ReportType.REVIEW -> ReviewReportCategory.categories
            ReportType.ART -> ArtReportCategory.categories
        }
    }
}
