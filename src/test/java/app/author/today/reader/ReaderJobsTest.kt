/*
 * Drives the reader from the app side inside a Robolectric app run by StartRunner and StartApp.
 * Each test launches ReaderActivity from its Screen intent, then uses settle to wait for the
 * screen description and for the HTML loaded into ReaderView. Because the WebView runs no script,
 * script() calls the registered JavaScript interfaces by reflection to play the page's part.
 * Results are read from ProgressRepository, from ReaderFragment's presenter, from started services
 * and dialogs, and from the server through WorksApi. stopKoin after each test lets the next
 * StartApp start Koin again.
 */
package app.author.today.reader

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.findFragment
import app.author.today.enum_use_cases_impl.data.UpdateEnumsWorker
import app.author.today.reader.databinding.ReaderDialogNextBookBinding
import app.author.today.reader.presentation.view.dialog.ReaderNextBookDialogFragment
import app.author.today.reader.presentation.view.fragment.ReaderFragment
import androidx.work.Data
import androidx.work.ListenableWorker
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.ReaderApi
import app.author.today.net.data.api.model.reader.WorkProgressOutputDataNet
import androidx.appcompat.app.AlertDialog
import org.robolectric.shadows.ShadowDialog
import app.author.today.net.exception.call
import app.author.today.settings.koinGet
import app.author.today.settings.offMain
import app.author.today.settings.signIn
import app.author.today.sync.pending.UpdateProgressWorker
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.reader.domain.repository.ProgressRepository
import app.author.today.reader.presentation.controller.ScreenControllerImpl
import app.author.today.reader.presentation.view.activity.ReaderActivity
import app.author.today.reader.presentation.view.reader.ReaderView
import app.author.today.text_to_speech_impl.service.TtsService
import app.author.today.feature_audio_player_service_impl.service.AudioPlayerService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** What the page's script does through a registered interface. */
internal fun script(view: ReaderView, name: String, method: String, vararg args: Any) {
    // Robolectric's WebView shadow keeps each object passed to addJavascriptInterface under its
    // name. An unregistered name gives null here, and the next line then fails.
    val target = shadowOf(view).getJavascriptInterface(name)
    // Takes the first public method with that name, so overloads are not told apart, and passes
    // the arguments through the vararg spread.
    target.javaClass.methods.first { it.name == method }.invoke(target, *args)
}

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
        // The Screen is built for work 1, with tts as its last argument.
        val reader = launch(ReaderActivity.Screen(1, null, null, tts).createIntent(home))
        // The current screen description doubles as the assertion message, so a failure shows
        // where the app actually is.
        assertTrue(screen(reader), settle { screen(reader).startsWith("ReaderActivity / ReaderFragment") })
        return reader.findViewById(R.id.readerView)
    }

    /**
     * Gives the last HTML passed to loadDataWithBaseURL, or "" before any load, so contains checks
     * just keep polling.
     */
    private fun page(view: ReaderView) = shadowOf(view).lastLoadDataWithBaseURL?.data.orEmpty()

    @Test
    fun readerIntentShowsTheChapterAndSavesTheReadingPosition() = StartApp().withApp { home ->
        val view = openReader(home, false)
        assertTrue(settle { page(view).contains("The Ice Crown, chapter 1. The wind came down from the pass before dawn.") })

        // The page first reports that rendering is done, then reports chapter 101 at 0.5.
        script(view, "RenderJsInterface", "onRenderCompleted")
        script(view, "ProgressJavaScriptInterface", "saveProgress", 101, 0.5)
        val progress = KoinContextHandler.get().get<ProgressRepository>()
        // The save happens asynchronously, so the check polls until work 1, chapter 101 reads 0.5
        // in the repository.
        assertTrue(settle { runBlocking { progress.getChapterProgress(1, 101) } == 0.5 })
    }

    @Test
    fun readerIntentWithTtsStartsReadingAloudFromTheVisibleParagraph() = StartApp().withApp { home ->
        // The audiobook player's service answers the read-aloud's question whether a book is playing
        val app = home.application
        // A created AudioPlayerService's binder is registered, so a bindService call for that
        // component receives it.
        val player = Robolectric.buildService(AudioPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, AudioPlayerService::class.java), player.onBind(null))
        val view = openReader(home, true)
        assertTrue(settle { page(view).isNotEmpty() })
        script(view, "RenderJsInterface", "onRenderCompleted")
        // Once rendering completes, the reader loads a URL containing getParagraphId, the request
        // for the visible paragraph.
        assertTrue(settle { shadowOf(view).lastLoadedUrl?.contains("getParagraphId") == true })

        // The page answers with the paragraph id "tts_title".
        script(view, "TTSSupportJavaScriptInterface", "handle", "tts_title")
        assertTrue(settle {
            // Each nextStartedService call removes one service intent from the queue, and
            // generateSequence ends at the first null. The check looks for TtsService with
            // UTTERANCE_ID "tts_title" in the "at.Bundle" extra.
            generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == TtsService::class.java.name && it.getBundleExtra("at.Bundle")?.getString("UTTERANCE_ID") == "tts_title" }
        })
        player.onDestroy()
    }

    /** The queued progress of [workId], sent by its worker. */
    private fun StartApp.sendQueuedProgress(app: Context, workId: Int): ListenableWorker.Result {
        // The tag is the fixed prefix plus the work id, so work 1 gives "...UpdateProgressTag1".
        // The queued input is then run through an UpdateProgressWorker.
        val input = queuedInput { it.getWorkInfosByTag("app.author.today.sync.pending.UpdateProgressTag$workId") }
        return runWorker(input) { UpdateProgressWorker(app, it) }
    }

    @Test
    fun leavingTheReaderSendsTheReadingProgressToTheServer() = StartApp().withApp { home ->
        signIn("reader")
        // buildActivity is used instead of launch so the test can drive pause, stop and destroy
        // itself.
        val controller = Robolectric.buildActivity(ReaderActivity::class.java, ReaderActivity.Screen(1, null, null, false).createIntent(home)).setup()
        val reader = controller.get()
        assertTrue(screen(reader), settle { screen(reader).startsWith("ReaderActivity / ReaderFragment") })
        val view = reader.findViewById<ReaderView>(R.id.readerView)
        assertTrue(settle { page(view).isNotEmpty() })
        script(view, "RenderJsInterface", "onRenderCompleted")
        // opened at the position the server keeps for the account
        assertTrue(settle { presenter(view).currentChapterId == 102 && presenter(view).progress == 0.5 })
        script(view, "ProgressJavaScriptInterface", "saveProgress", 0, 0.75)
        assertTrue(settle { presenter(view).progress == 0.75 })
        // Leaving the reader queues the progress, and sendQueuedProgress then runs the worker that
        // sends it.
        controller.pause().stop().destroy()

        assertTrue(sendQueuedProgress(home.application, 1) is ListenableWorker.Result.Success)
        // offMain keeps the network call off the main thread, and the server's meta info must now
        // show 0.75.
        val onServer = offMain { koinGet<WorksApi>().getMetaInfo(1).call() }!!
        assertEquals(0.75, onServer.lastChapterProgress!!, 0.0)
    }

    @Test
    fun aReaderLinkOpensTheReaderOnTopOfTheHomeShellAndTheBookPage() = StartApp().withApp { home ->
        // StartActivity starts the home shell, the link's book page, then the reader: the reader is its last start
        val start = launch(Intent(Intent.ACTION_VIEW, Uri.parse("${baseUrl}reader/1/102")).setClassName(home, "app.author.today.start.presentation.view.StartActivity"))
        var next = nextStarted(start)
        // Started intents are skipped until one targets ReaderActivity; running out of intents
        // ends in the error below.
        while (next != null && next.component?.className != ReaderActivity::class.java.name) next = nextStarted(start)
        val reader = launch(next ?: error("the reader link started no reader"))
        assertTrue(screen(reader), settle { screen(reader).startsWith("ReaderActivity / ReaderFragment") })
        // Chapter 2's text shows that the link's 102 chose the chapter.
        assertTrue(settle { page(reader.findViewById(R.id.readerView)).contains("The Ice Crown, chapter 2.") })
    }

    /**
     * Uses the presenter of the ReaderFragment that hosts the view.
     */
    private fun presenter(view: ReaderView) = view.findFragment<ReaderFragment>().presenter

    @Test
    fun aPositionSavedElsewhereIsOfferedAndAcceptedOpensItsChapter() = StartApp().withApp { home ->
        signIn("reader")
        // The Screen names chapter 101 directly.
        val here = launch(ReaderActivity.Screen(1, 101, null, false).createIntent(home)).findViewById<ReaderView>(R.id.readerView)
        assertTrue(settle { page(here).contains("The Ice Crown, chapter 1.") })
        script(here, "RenderJsInterface", "onRenderCompleted")
        script(here, "ProgressJavaScriptInterface", "saveProgress", 101, 0.3)
        assertTrue(settle { runBlocking { koinGet<ProgressRepository>().getChapterProgress(1, 101) } == 0.3 })
        // later (the server keeps whole seconds), another device reads on in chapter 2
        Thread.sleep(1100)
        // Writes chapter 102 at 0.6 through ReaderApi, the way another device would.
        offMain { koinGet<ReaderApi>().updateProgress(WorkProgressOutputDataNet(1, 102, 0.6, 0.6)).call() }

        val view = openReader(home, false)
        assertTrue(settle { page(view).contains("The Ice Crown, chapter 1.") })
        val dialog = { ShadowDialog.getLatestDialog() as? AlertDialog }
        // The reader still opens chapter 1 locally, then offers the newer remote position in an
        // AlertDialog; the positive button accepts it.
        assertTrue(settle { dialog()?.isShowing == true })
        dialog()!!.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(settle { page(view).contains("The Ice Crown, chapter 2.") && presenter(view).progress == 0.6 })
    }

    @Test
    fun theNextChapterOpensAtItsStartAndTheSavedPositionIsRestoredWhenTheWorkIsOpenedAgain() = StartApp().withApp { home ->
        val view = openReader(home, false)
        assertTrue(settle { page(view).contains("The Ice Crown, chapter 1.") })
        script(view, "RenderJsInterface", "onRenderCompleted")
        script(view, "ProgressJavaScriptInterface", "saveProgress", 0, 0.9)
        // at the chapter's end the page's script asks for the next chapter
        script(view, "ChapterNavigationJavaScriptInterface", "goNextChapter")
        assertTrue(settle { page(view).contains("The Ice Crown, chapter 2.") })
        // A chapter reached through goNextChapter starts at 0.0, not at the 0.9 of the previous
        // chapter.
        assertEquals(0.0, presenter(view).progress, 0.0)
        script(view, "RenderJsInterface", "onRenderCompleted")
        script(view, "ProgressJavaScriptInterface", "saveProgress", 0, 0.25)
        assertTrue(settle { presenter(view).progress == 0.25 })

        val again = openReader(home, false)
        assertTrue(settle { page(again).contains("The Ice Crown, chapter 2.") })
        // Reopening the work restores chapter 2 at 0.25, the last saved position.
        assertEquals(0.25, presenter(again).progress, 0.0)
    }

    /** Reads past the series' first work's last chapter; gives the next-book offer, once it is shown. */
    private fun StartApp.readToTheNextWorkOffer(home: Activity): () -> ReaderDialogNextBookBinding? {
        // the offer reads the catalogue's enums, which the app loads with UpdateEnumsWorker
        assertTrue(runWorker(Data.EMPTY) { UpdateEnumsWorker(home.applicationContext, it) } is ListenableWorker.Result.Success)
        // Chapter 104 is the work's fourth and last chapter, so goNextChapter from it leads to the
        // next-book offer instead of another chapter.
        val reader = launch(ReaderActivity.Screen(1, 104, null, false).createIntent(home)) as FragmentActivity
        val view = reader.findViewById<ReaderView>(R.id.readerView)
        assertTrue(settle { page(view).contains("The Ice Crown, chapter 4.") })
        script(view, "RenderJsInterface", "onRenderCompleted")
        script(view, "ChapterNavigationJavaScriptInterface", "goNextChapter")
        // Returns a lambda so callers can poll. It gives null until a ReaderNextBookDialogFragment
        // has a view, and builds a fresh binding on each call.
        return { reader.supportFragmentManager.fragments.filterIsInstance<ReaderNextBookDialogFragment>().firstOrNull()?.view?.let(ReaderDialogNextBookBinding::bind) }
    }

    @Test
    fun theEndOfTheLastChapterOffersTheSeriesNextWork() = StartApp().withApp { home ->
        val offer = readToTheNextWorkOffer(home)
        assertTrue(settle { offer()?.statusText?.text?.toString() == "The Ice Throne" })
    }

    @Test
    fun aLikeOnTheNextWorkOfferIsShownAndASecondTapTakesItBack() = StartApp().withApp { home ->
        signIn("reader")
        val offer = readToTheNextWorkOffer(home)
        // The offer starts at 120 likes. The first tap makes it 121; the second takes it back to
        // 120 and clears isLiked.
        assertTrue(settle { offer()?.likeCountText?.text?.toString() == "120" })
        offer()!!.likeButton.performClick()
        assertTrue(settle { offer()!!.likeCountText.text.toString() == "121" })
        offer()!!.likeButton.performClick()
        assertTrue(settle { offer()!!.likeCountText.text.toString() == "120" && !offer()!!.likeButton.isLiked })
    }

    @Test
    fun thePausedReaderLetsTheScreenTurnOffAndKeepsItOnAgainOnResume() = StartApp().withApp { home ->
        val fragment = openReader(home, false).findFragment<ReaderFragment>()
        // The controller is built directly on the fragment. onPause clears keepScreenOn and
        // onResume sets it again.
        val screen = ScreenControllerImpl(fragment)
        screen.onPause()
        assertFalse(fragment.requireView().keepScreenOn)
        screen.onResume()
        assertTrue(fragment.requireView().keepScreenOn)
        screen.onPause()
    }
}
