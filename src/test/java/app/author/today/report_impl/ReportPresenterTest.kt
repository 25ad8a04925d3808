/*
 * Drives ReportPresenter with a recording view and a SendReport stub, both held in fields that
 * every test method writes into. Each scenario calls start, which attaches the view, starts the
 * presenter on target 42 and idles the main looper. The scenario then selects a cause, submits and
 * idles again before it reads the recorded states, messages and sent reports. Idling matters
 * because the presenter's work only completes when the Robolectric main looper runs.
 * GetReportCausesImpl is also checked on its own, against the category lists and a signed-out
 * account.
 */
package app.author.today.report_impl

import android.app.Application
import android.os.Looper
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.hide_use_cases_impl.FakeAccount
import app.author.today.navigation_api.common.entity.report.ReportType
import app.author.today.net.exception.NotAuthException
import app.author.today.report_api.domain.entity.CommentReportCategory
import app.author.today.report_api.domain.entity.Report
import app.author.today.report_api.domain.entity.ReportResult
import app.author.today.report_api.domain.entity.ReportResultFailure
import app.author.today.report_api.domain.entity.UserReportCategory
import app.author.today.report_api.domain.entity.WorkReportCategory
import app.author.today.report_api.domain.use_case.SendReport
import app.author.today.report_api.presentation.contract.ReportContract
import app.author.today.report_impl.domain.GetReportCausesImpl
import app.author.today.report_impl.presentation.presenter.ReportPresenter
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The report dialog's presenter: causes by target type, the cause check, the text sent and the result shown. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReportPresenterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val resources = AndroidResourceProvider(app)
    /**
     * Messages, parent messages and dismissals are stored as text in call order, so assertions
     * compare exact ordered strings such as message(text,true).
     */
    private val calls = mutableListOf<String>()
    private val states = mutableListOf<ReportContract.ReportState>()
    /**
     * Holds the reports the stub received; it stays empty when the presenter rejects a submit
     * before sending.
     */
    private val sent = mutableListOf<Report>()
    private val view = object : ReportContract.View {
        override fun onState(state: ReportContract.ReportState) { states += state }
        override fun showMessage(message: String, isError: Boolean) { calls += "message($message,$isError)" }
        override fun dismiss() { calls += "dismiss" }
        override fun showMessageInParent(message: String, isError: Boolean) { calls += "parent($message,$isError)" }
    }

    /**
     * Builds a new presenter on each call, while the recorded lists are shared. In the last test,
     * two presenters started in a row add to the same calls, states and sent lists. The stub
     * answers every send with result, which defaults to success.
     */
    private fun start(type: ReportType, url: String?, result: ReportResult = ReportResult.Success): ReportPresenter {
        val send = object : SendReport {
            override suspend fun sendReport(report: Report): ReportResult { sent += report; return result }
        }
        val account = FakeAccount()
        val presenter = ReportPresenter(
            ExceptionMessageHandler(resources), resources, GetReportCausesImpl(account), send,
            AuthorTodayRouter(), account, MessageManagerHolder(),
        )
        presenter.attachView(view)
        presenter.start(type, 42, url)
        // The first OnContent state only arrives after the presenter's posted start work runs
        // here.
        idle()
        return presenter
    }

    private val LINK = "https://author.example/work/42"

    /**
     * Runs main-looper tasks that fall due within the next 500 ms.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))

    @Test
    fun causesDependOnTheTargetAndNeedASignedInUser() {
        val causes = GetReportCausesImpl(FakeAccount())
        assertEquals(WorkReportCategory.categories, causes.getCauses(ReportType.WORK))
        assertEquals(UserReportCategory.categories, causes.getCauses(ReportType.USER))
        val guest = FakeAccount().apply { isLoggedIn = false }
        // A signed-out account makes getCauses throw NotAuthException rather than return an empty
        // list.
        assertThrows(NotAuthException::class.java) { GetReportCausesImpl(guest).getCauses(ReportType.COMMENT) }
    }

    @Test
    fun submitNeedsACauseThenSendsTheCauseTextCommentAndLink() {
        val presenter = start(ReportType.WORK, LINK)
        val content = states.last() as ReportContract.ReportState.OnContent
        assertEquals(WorkReportCategory.categories, content.categories)
        // -1 marks that no cause has been picked yet.
        assertEquals(-1, content.selectedCategory)

        presenter.onSubmit()
        idle()
        // Without a cause, the submit shows an error in the dialog itself (isError true) and sends
        // nothing.
        assertEquals(listOf("message(${app.getString(R.string.report_category_not_selected)},true)"), calls)
        assertTrue(sent.isEmpty())

        presenter.onCategorySelected(WorkReportCategory.IncorrectGenre.categoryId)
        presenter.onCommentChanged("Это не фантастика")
        presenter.onSubmit()
        idle()
        val label = app.getString(WorkReportCategory.IncorrectGenre.stringResId)
        // The report carries the cause's label text rather than its id, together with the comment
        // and the link that was given to start.
        assertEquals(listOf(Report(42, ReportType.WORK, label, "Это не фантастика", LINK)), sent)
        // On success the message goes to the parent screen as a non-error, and only then is the
        // dialog dismissed.
        assertEquals(listOf("parent(${app.getString(R.string.report_send_success)},false)", "dismiss"), calls.takeLast(2))
    }

    @Test
    fun failuresAreShownAndATargetWithoutLinkIsAnError() {
        val presenter = start(ReportType.WORK, LINK, ReportResult.Failure(ReportResultFailure.NoInternet))
        presenter.onCategorySelected(WorkReportCategory.Spam.categoryId)
        presenter.onSubmit()
        idle()
        // A failure result is shown in the parent as an error, and the dialog still closes after
        // it.
        assertEquals(listOf("parent(${app.getString(R.string.report_no_internet)},true)", "dismiss"), calls)

        val comment = start(ReportType.COMMENT, null)
        comment.onCategorySelected(CommentReportCategory.categories.first().categoryId)
        comment.onSubmit()
        idle()
        assertEquals(app.getString(R.string.report_default_error), (states.last() as ReportContract.ReportState.OnError).errorMessage)
        // The one report is the first presenter's; the comment target started without a link ends
        // in OnError and adds nothing.
        assertEquals(1, sent.size)
    }
}
