/*
 * Collects the report causes of every target type into one list. Under Robolectric, so that string
 * resources resolve, it checks that no two causes share an id and that each cause's label resource
 * gives non-blank text.
 */
package app.author.today.report_api

import app.author.today.report_api.domain.entity.ArtReportCategory
import app.author.today.report_api.domain.entity.CommentReportCategory
import app.author.today.report_api.domain.entity.PostReportCategory
import app.author.today.report_api.domain.entity.ReviewReportCategory
import app.author.today.report_api.domain.entity.UserReportCategory
import app.author.today.report_api.domain.entity.WorkReportCategory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ReportCategoriesTest {

    /**
     * The ids are compared across this whole flattened list, so an id used by two different target
     * types also counts as a duplicate.
     */
    private val all = listOf(
        WorkReportCategory.categories, CommentReportCategory.categories,
        PostReportCategory.categories, ReviewReportCategory.categories, ArtReportCategory.categories,
        UserReportCategory.categories,
    ).flatten()

    /** The report screen finds the chosen cause by its id alone and shows its label. */
    @Test
    fun everyCauseHasItsOwnIdAndALabel() {
        // A repeated id collapses in the set: 30 causes with one shared id give a set of 29, and
        // the sizes differ.
        assertEquals(all.size, all.map { it.categoryId }.toSet().size)
        val context = RuntimeEnvironment.getApplication()
        all.forEach { assertTrue(context.getString(it.stringResId).isNotBlank()) }
        // One label is also compared word for word, which catches a cause that points at the
        // wrong, non-blank resource.
        assertEquals("Неверный жанр", context.getString(WorkReportCategory.IncorrectGenre.stringResId))
    }
}
