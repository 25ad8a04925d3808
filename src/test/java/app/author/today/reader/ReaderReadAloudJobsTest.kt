/*
 * Runs the reader screen end to end from the app's start through StartApp, wiring in the
 * read-aloud and audiobook player services by hand. bindServices must run before the reader
 * launches, so that the reader's binds resolve to these instances. openReader waits for the
 * chapter's page and reports its render as finished. readAloud then waits until the engine has
 * spoken all four paragraphs, and each test builds on these two steps. After each test, whichever
 * services were created are destroyed and Koin is stopped.
 */
package app.author.today.reader

import android.app.Activity
import android.content.ComponentName
import android.os.Handler
import android.os.Looper
import android.os.Messenger
import android.speech.tts.TextToSpeech
import android.view.View
import androidx.fragment.app.FragmentActivity
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.feature_audio_player_service_impl.service.AudioPlayerService
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.feature_sleep_timer_impl.domain.SleepTimer
import app.author.today.feature_sleep_timer_impl.presentation.view.dialog.SleepTimerDialogFragment
import app.author.today.feature_sleep_timer_impl.R as TimerR
import app.author.today.reader.presentation.view.activity.ReaderActivity
import app.author.today.reader.presentation.view.fragment.ReaderFragment
import app.author.today.reader.presentation.view.reader.ReaderView
import app.author.today.reader.presentation.view.widget.ProgressBar
import app.author.today.reader.presentation.view.widget.ReaderToolbar
import app.author.today.text_to_speech_impl.service.TtsService
import app.author.today.work_content_impl.presentation.view.fragment.WorkContentFragmentImpl
import java.util.Locale
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowTextToSpeech

/**
 * The reader screen's read-aloud control, contents and sleep timer from the app's start. The read-aloud service and the
 * audiobook player's service are the real ones (Robolectric creates none): the services the app starts are handed their
 * starts before what the app sends them, as Android does; the page's script calls are made as in ReaderJobsTest.
 */
@RunWith(StartRunner::class)
class ReaderReadAloudJobsTest {

    /**
     * A getter, so each use reads the current test's application instead of one captured at
     * construction.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * lateinit because it is created only when the reader's first message arrives; stopAppKoin
     * checks isInitialized before destroying it.
     */
    private lateinit var service: TtsService
    private lateinit var player: AudioPlayerService

    @After
    fun stopAppKoin() {
        // A test that never reads aloud leaves the service uncreated, so only created services are
        // destroyed.
        if (::service.isInitialized) service.onDestroy()
        if (::player.isInitialized) player.onDestroy()
        stopKoin()
    }

    /** The services as the reader's first start and bind create them. */
    private fun bindServices() {
        // Created before launch, so binding with the silent start intent returns this instance's
        // binder.
        player = Robolectric.buildService(AudioPlayerService::class.java).create().get()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(AudioPlayerService.createSilentStartIntent(app),
            ComponentName(app, AudioPlayerService::class.java), player.onBind(null))
        // This handler stands in for the read-aloud service's side of the bind: the first message
        // creates TtsService, and every message is handed to it.
        val messenger = Messenger(Handler(Looper.getMainLooper()) { msg ->
            if (!::service.isInitialized) service = Robolectric.buildService(TtsService::class.java).create().get()
            // nextStartedService takes each intent off the queue until none remain, so starts for
            // other services are dropped. Each TtsService start reaches onStartCommand before the
            // message is handled.
            generateSequence { shadowOf(app).nextStartedService }.filter { it.component?.className == TtsService::class.java.name }
                .forEach { service.onStartCommand(it, 0, 1) }
            service.handleMessage(msg)
        })
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(TtsService.createBinderIntent(app, 0, 0),
            ComponentName(app, TtsService::class.java), messenger.binder)
    }

    /** Work 8 ("Small Hours", one chapter) in the reader, its page rendered. */
    private fun StartApp.openReader(home: Activity): FragmentActivity {
        bindServices()
        // Opens work 8 with no chapter named.
        val reader = launch(ReaderActivity.Screen(8, null, null, false).createIntent(home)) as FragmentActivity
        val view = reader.findViewById<ReaderView>(R.id.readerView)
        // Waits until the HTML loaded into the reader's WebView contains the chapter text.
        assertTrue(settle { shadowOf(view).lastLoadDataWithBaseURL?.data.orEmpty().contains("Small Hours, chapter 1.") })
        // Makes the page's render-finished call, which a real page would make from its script.
        script(view, "RenderJsInterface", "onRenderCompleted")
        return reader
    }

    /**
     * The chapter's paragraphs; readAloud requires each of them to appear in some spoken
     * utterance.
     */
    private val paragraphs = listOf("The wind came down from the pass before dawn", "Nobody in the village had seen the lamp burn blue",
        "She counted the steps twice and still came up one short", "The letter had no seal, only a thumbprint in ash")

    /** Taps the read-aloud control: the page names its visible paragraph and the engine the service makes starts as a device's does. */
    private fun StartApp.readAloud(reader: FragmentActivity): ShadowTextToSpeech {
        val view = reader.findViewById<ReaderView>(R.id.readerView)
        val control = reader.findViewById<ReaderToolbar>(R.id.toolbar).readerToolbarBinding.checkBox
        // Clicking before the control is enabled would do nothing, so the test waits for it first.
        assertTrue(settle { control.isEnabled })
        control.performClick()
        // The click makes the reader query the page for its visible paragraph; the next line
        // supplies the page's reply.
        assertTrue(settle { shadowOf(view).lastLoadedUrl?.contains("getParagraphId") == true })
        script(view, "TTSSupportJavaScriptInterface", "handle", "tts_work")
        // The language is registered before the engine reports ready.
        ShadowTextToSpeech.addLanguageAvailability(Locale("ru", "RU"))
        assertTrue("engine made", settle { ShadowTextToSpeech.getLastTextToSpeechInstance() != null })
        val engine = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The shadow engine never reports initialisation by itself, so the test calls the listener
        // with SUCCESS as a device would.
        engine.onInitListener.onInit(TextToSpeech.SUCCESS)
        assertTrue("spoken", settle { paragraphs.all { p -> engine.spokenTextList.any { it.contains(p) } } })
        return engine
    }

    @Test
    fun theReadAloudControlReadsTheChapterAloudAndPausesIt() = StartApp().withApp { home ->
        val reader = openReader(home)
        val engine = readAloud(reader)
        // The first three utterances are the work title, the author and the chapter heading,
        // trimmed of surrounding whitespace.
        assertEquals(listOf("Small Hours", "Dmitri Lark", "Chapter 1"), engine.spokenTextList.take(3).map { it.trim() })
        val control = reader.findViewById<ReaderToolbar>(R.id.toolbar).readerToolbarBinding.checkBox
        // While reading, the control stays checked and the engine is not stopped.
        assertTrue(settle { control.isChecked && !engine.isStopped })

        // A second click pauses: the engine stops and the control unchecks.
        control.performClick()
        assertTrue("paused", settle { engine.isStopped && !control.isChecked })
    }

    @Test
    fun theContentsButtonOpensTheWorksContents() = StartApp().withApp { home ->
        val reader = openReader(home)
        // The progress bar's action button opens the contents as a child of ReaderFragment.
        reader.findViewById<ProgressBar>(R.id.progressBar).progressBarBinding.actionButton.performClick()
        // single() fails unless exactly one ReaderFragment is attached.
        val fragment = reader.supportFragmentManager.fragments.filterIsInstance<ReaderFragment>().single()
        assertTrue(screen(reader), settle { fragment.childFragmentManager.fragments.any { it is WorkContentFragmentImpl } })
    }

    @Test
    fun theSleepTimerSetFromTheReaderReachesTheReadAloudService() = StartApp().withApp { home ->
        val reader = openReader(home)
        readAloud(reader)
        val fragment = reader.supportFragmentManager.fragments.filterIsInstance<ReaderFragment>().single()
        // The dialog is shown directly in ReaderFragment's child manager, where the reader would
        // host it.
        SleepTimerDialogFragment.newInstance().show(fragment.childFragmentManager, "sleep timer")
        // Waits until the dialog window exists, because requireDialog below throws without it.
        assertTrue(settle { fragment.childFragmentManager.fragments.any { it is SleepTimerDialogFragment && it.dialog != null } })
        val dialog = fragment.childFragmentManager.fragments.first { it is SleepTimerDialogFragment } as SleepTimerDialogFragment
        dialog.requireDialog().findViewById<View>(TimerR.id.action_button).performClick()
        // The SleepTimer is taken from Koin's global context, the same container the app resolves
        // it from.
        val timer = KoinContextHandler.get().get<SleepTimer>()
        assertTrue("timer set", settle { timer.getInfo().timerState != SleepTimerInfo.SleepTimerWorkState.SleepTimerOff })
        // the service's timer counts down from the dialog's 30 minutes
        assertTrue(timer.getInfo().duration in 29 * 60 * 1000L..30 * 60 * 1000L)
    }
}
