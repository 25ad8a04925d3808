package app.author.today.reader

import android.app.Application
import app.author.today.reader.domain.entity.ScreenSettings
import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.domain.entity.content.Content
import app.author.today.reader.domain.entity.content.ContentData
import app.author.today.reader.domain.usecases.contract.GetContent
import app.author.today.reader.domain.usecases.contract.GetContent.ContentStateWithSettings
import app.author.today.reader.domain.usecases.contract.GetProgress
import app.author.today.reader.domain.usecases.contract.SaveProgress
import app.author.today.reader.domain.usecases.contract.SendProgress
import app.author.today.reader.domain.usecases.contract.SaveSettings
import app.author.today.reader.presentation.contract.Reader
import app.author.today.reader.presentation.presenter.ReaderPresenter
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReaderPresenterTest {

    private val requested = mutableListOf<Int?>()
    private val saved = mutableListOf<Triple<Int, Int, Double>>()
    private val sent = mutableListOf<Int>()
    private val calls = mutableListOf<Pair<String, List<Any?>>>()
    private var extraState: ContentStateWithSettings? = null

    private fun data(chapterId: Int, prev: Int?, next: Int?) = ContentData(
        workId = 9, chapterId = chapterId, workName = "Work", coverUrl = null, chapterName = "c$chapterId",
        authors = listOf("Anna"), content = "<p>text $chapterId</p>", currentChapterOrder = chapterId,
        chapterSizes = listOf(10, 10), nextChapterId = next, prevChapterId = prev, url = null,
        ttsAvailable = true, enableRedLine = false, isFinished = false, showNextBookInfo = true,
    )

    private val getContent = object : GetContent {
        override suspend fun getContent(workId: Int, chapterId: Int?, withProgressCheck: Boolean, showLoadingText: (String?) -> Unit): Flow<ContentStateWithSettings> {
            requested += chapterId
            // With no chapter named, the saved position (chapter 1) is opened.
            val id = chapterId ?: 1
            val content = ContentStateWithSettings.Data(Content(data(id, if (id == 1) null else 1, if (id == 1) 2 else null), Settings(TextSettings(), ScreenSettings())))
            return extraState?.let { flowOf(it, content) } ?: flowOf(content)
        }
    }

    private val presenter = ReaderPresenter(
        9, null, null, false, getContent,
        object : SaveProgress {
            override suspend fun saveProgress(workId: Int, chapterId: Int, progress: Double) { saved += Triple(workId, chapterId, progress) }
        },
        object : SaveSettings {
            override suspend fun saveSettings(settings: Settings) = Unit
        },
        object : GetProgress {
            override suspend fun getProgress(workId: Int, chapterId: Int) = saved.lastOrNull { it.second == chapterId }?.third ?: 0.0
        },
        object : SendProgress {
            override suspend fun sendProgress(workId: Int) { sent += workId }
        },
    )

    private val view = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(Reader.View::class.java)) { proxy, m, args ->
        when (m.name) {
            "hashCode" -> System.identityHashCode(proxy)
            "equals" -> proxy === args[0]
            "toString" -> "view"
            else -> { calls += m.name to (args?.toList() ?: emptyList()); null }
        }
    } as Reader.View

    private fun shownChapters() = calls.filter { it.first == "setState" }
        .mapNotNull { ((it.second[0] as? Reader.State.OnContent)?.readerData?.content?.data?.chapterId) }

    @Test
    fun opensSavedPositionThenTurnsChaptersAndSavesProgressAndOffersNextBookAtTheEnd() {
        presenter.attachView(view)
        assertEquals(listOf<Int?>(null), requested)
        assertEquals(listOf(1), shownChapters())

        presenter.updateProgress(0.4)
        assertEquals(Triple(9, 1, 0.4), saved.last())

        presenter.nextChapter()
        assertEquals(listOf(1, 2), shownChapters())
        assertEquals(0.0, presenter.progress, 0.0)
        presenter.previousChapter()
        assertEquals(listOf(1, 2, 1), shownChapters())

        presenter.openChapter(2, 0.7, true)
        // The last chapter has no next one: the next-book offer is shown instead.
        presenter.nextChapter()
        assertEquals(listOf<Any?>(9), calls.last { it.first == "showNextBookDialog" }.second)
        assertEquals(listOf(null, 2, 1, 2), requested)
        // leaving the reader saves the position and sends it
        presenter.pauseReading()
        assertEquals(Triple(9, 2, 0.7), saved.last())
        assertEquals(listOf(9), sent)
    }

    @Test
    fun updateQuestionIsShownAndAnsweredWhenTheServerHasAnotherPosition() {
        val answer = CompletableDeferred<Boolean?>()
        extraState = ContentStateWithSettings.UpdateDialog(GetContent.UpdateTypes.HasNewProgress(2, 0.5), answer)
        presenter.attachView(view)
        assertTrue(calls.any { it.first == "showUpdateDialog" })
        presenter.handleReviewResult(true)
        assertEquals(true, answer.getCompleted())
    }
}
