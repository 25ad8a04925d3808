package app.author.today.reader

import android.app.Activity
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.reader.domain.repository.ProgressRepository
import app.author.today.reader.presentation.view.activity.ReaderActivity
import app.author.today.reader.presentation.view.reader.ReaderView
import app.author.today.text_to_speech_impl.service.TtsService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Shadows.shadowOf

/**
 * The reader's jobs started from the app: the app's reader intent opens ReaderActivity, whose ReaderView builds
 * its page from the chapter the stand-in server sends. Robolectric's
 * WebView runs no script, so the page's script calls (render done, position, paragraph id) are made here on the
 * interfaces ReaderView registers, as the page would make them.
 */
@RunWith(StartRunner::class)
class ReaderJobsTest {

    @After
    fun stopAppKoin() = stopKoin()

    /** The intent the app sends to read a work (ReaderFeature's screen, as home, library, contents and links route it). */
    private fun StartApp.openReader(home: Activity, tts: Boolean): ReaderView {
        val reader = launch(ReaderActivity.Screen(1, null, null, tts).createIntent(home))
        assertTrue(screen(reader), settle { screen(reader).startsWith("ReaderActivity / ReaderFragment") })
        return reader.findViewById(R.id.readerView)
    }

    private fun page(view: ReaderView) = shadowOf(view).lastLoadDataWithBaseURL?.data.orEmpty()

    /** What the page's script does through a registered interface. */
    private fun script(view: ReaderView, name: String, method: String, vararg args: Any) {
        val target = shadowOf(view).getJavascriptInterface(name)
        target.javaClass.methods.first { it.name == method }.invoke(target, *args)
    }

    @Test
    fun readerIntentShowsTheChapterAndSavesTheReadingPosition() = StartApp().withApp { home ->
        val view = openReader(home, false)
        assertTrue(settle { page(view).contains("The Ice Crown, chapter 1. The wind came down from the pass before dawn.") })

        script(view, "RenderJsInterface", "onRenderCompleted")
        script(view, "ProgressJavaScriptInterface", "saveProgress", 101, 0.5)
        val progress = KoinContextHandler.get().get<ProgressRepository>()
        assertTrue(settle { runBlocking { progress.getChapterProgress(1, 101) } == 0.5 })
    }

    @Test
    fun readerIntentWithTtsStartsReadingAloudFromTheVisibleParagraph() = StartApp().withApp { home ->
        val view = openReader(home, true)
        assertTrue(settle { page(view).isNotEmpty() })
        script(view, "RenderJsInterface", "onRenderCompleted")
        settle { shadowOf(view).lastLoadedUrl?.contains("getParagraphId") == true }

        script(view, "TTSSupportJavaScriptInterface", "handle", "tts_title")
        val app = home.application
        assertTrue(settle {
            generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == TtsService::class.java.name && it.getBundleExtra("at.Bundle")?.getString("UTTERANCE_ID") == "tts_title" }
        })
    }
}
