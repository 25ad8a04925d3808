/*
 * Checks the presenter of a work's contents screen against in-memory fakes. Each test opens work 7
 * at chapter 2 with a chosen user, a stored sorting and, optionally, a load failure, then reads
 * back the states the presenter pushes to a recording view. The states list is shared by every
 * presenter opened in one test, so assertions read only its last entries. Tasks posted to the main
 * looper run only when idle() drains it, which happens before any assertion.
 */
package app.author.today.work_content_impl

import android.app.Application
import android.os.Looper
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.core_shared_entities.entity.author.Author
import app.author.today.core_shared_entities.entity.profile.NotificationSettings
import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.core_shared_entities.entity.profile.UserSex
import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.feature_work_content.domain.entity.ContentSorting
import app.author.today.feature_work_content.domain.entity.WorkChapter
import app.author.today.feature_work_content.domain.entity.WorkContentInfo
import app.author.today.feature_work_content.domain.use_cases.GetContentSorting
import app.author.today.feature_work_content.domain.use_cases.GetWorkContent
import app.author.today.feature_work_content.domain.use_cases.SaveContentSorting
import app.author.today.feature_work_content.presentation.contract.WorkContent
import app.author.today.profile.data.ProfileManager
import app.author.today.work_content_impl.presentation.presenter.WorkContentPresenterImpl
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The contents screen: chapter order, who sees drafts, the sort toggle and load failures. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class WorkContentPresenterTest {
    private val app = RuntimeEnvironment.getApplication()
    private val resources = AndroidResourceProvider(app)
    private val states = mutableListOf<WorkContent.ContentState>()
    private val saved = mutableListOf<ContentSorting>()
    private val view = object : WorkContent.View {
        override fun setState(state: WorkContent.ContentState) { states += state }
    }

    /**
     * Every chapter belongs to work 7, the id the content carries; only id, order and the draft
     * flag vary between chapters.
     */
    private fun chapter(id: Int, order: Int, draft: Boolean = false) =
        WorkChapter(id, 7, "Глава $id", draft, order, null, null, 1000, true)

    /**
     * The chapters are listed out of order (1, 3, 2), so the expected lists prove the presenter
     * sorts by order itself; chapter 3 is the only draft, and the single author has id 5.
     */
    private val content = WorkContentInfo(
        7, "Книга", WorkFormat.EBook, listOf(Author(5, "Автор", "author", true)), null,
        listOf(chapter(1, 1), chapter(3, 3, draft = true), chapter(2, 2)),
    )

    /**
     * Only the id and the role names vary; id 5 makes the user the work's author.
     */
    private fun profile(id: Int, roles: List<String>) = Profile(
        id, "user", "User", "", "", "", "", UserSex.None, roles, null, null, WorkPreferencesPreset.All,
        emptyList(), emptyList(), false, false, false, "", null, true, false, false, NotificationSettings(), false, 0, false,
    )

    private fun open(user: Profile?, stored: ContentSorting, failure: Throwable? = null): WorkContentPresenterImpl {
        val profiles = object : ProfileManager {
            override suspend fun refreshProfile() = user
            override fun observeProfile() = flowOf(user)
            override fun getProfile() = user
        }
        val presenter = WorkContentPresenterImpl(
            ExceptionMessageHandler(resources),
            object : GetWorkContent {
                // Throws the given failure when there is one, otherwise returns the fixed content,
                // so one helper serves both outcomes.
                override suspend fun execute(workId: Int) = failure?.let { throw it } ?: content
            },
            resources,
            AuthorTodayRouter(),
            object : GetContentSorting { override suspend fun execute() = stored },
            object : SaveContentSorting { override suspend fun execute(contentSorting: ContentSorting) { saved += contentSorting } },
            profiles,
        )
        // Attached before openWorkContent, so states sent while opening, the loading one included,
        // reach the recording list.
        presenter.attachView(view)
        presenter.openWorkContent(7, 2)
        idle()
        return presenter
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * Throws ClassCastException if the last state is not OnContent, for example when loading
     * failed.
     */
    private fun shownIds() = (states.last() as WorkContent.ContentState.OnContent).readerContentInfo.chapterList.map { it.id }

    @Test
    fun chaptersFollowTheStoredOrderAndDraftsShowOnlyToAuthorsAndStaff() {
        // Anonymous reader, newest first: draft 3 is hidden, leaving 2 then 1, and the chapter
        // asked for in open() stays current.
        open(null, ContentSorting.FromNewToOld)
        assertEquals(listOf(2, 1), shownIds())
        assertEquals(2, (states.last() as WorkContent.ContentState.OnContent).currentChapterId)

        // A plain "User" role keeps drafts hidden, while the author (id 5, no roles) and a
        // "Moderator" see draft 3, which sorts first when newest comes first.
        open(profile(9, listOf("User")), ContentSorting.FromOldToNew)
        assertEquals(listOf(1, 2), shownIds())
        open(profile(5, emptyList()), ContentSorting.FromOldToNew)
        assertEquals(listOf(1, 2, 3), shownIds())
        open(profile(9, listOf("Moderator")), ContentSorting.FromNewToOld)
        assertEquals(listOf(3, 2, 1), shownIds())
    }

    @Test
    fun toggleReversesTheOrderAndSavesIt() {
        val presenter = open(null, ContentSorting.FromOldToNew)
        // One toggle from FromOldToNew persists FromNewToOld exactly once and sends content again
        // with 2 before 1.
        presenter.toggleSorting()
        idle()
        assertEquals(listOf<ContentSorting>(ContentSorting.FromNewToOld), saved)
        assertEquals(listOf(2, 1), shownIds())
        assertEquals(ContentSorting.FromNewToOld, (states.last() as WorkContent.ContentState.OnContent).sorting)
    }

    @Test
    fun loadFailureShowsTheDefaultError() {
        open(null, ContentSorting.FromOldToNew, IllegalStateException("no content"))
        // The state right before the error must be the loading one.
        assertEquals(WorkContent.ContentState.OnLoading, states[states.size - 2])
        // The thrown exception's own message is not shown; the generic default_error text is
        // expected instead.
        assertEquals(app.getString(R.string.default_error), (states.last() as WorkContent.ContentState.OnError).errorMessage)
    }
}
