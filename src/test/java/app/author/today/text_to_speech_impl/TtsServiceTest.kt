/*
 * Runs TtsService the way the reader starts it, with Koin serving fakes in place of the engine and
 * the data layer. RecordingReader keeps every text the service speaks and holds the progress
 * listener the service registers, so the test can replay sentence-start and end callbacks. The
 * use-case fakes serve chapters from an in-memory map and record saved progress and sent work ids.
 * The service is driven through a start intent and Messenger messages, and the main looper is
 * idled so it can handle them. Koin is restarted before each test and stopped after it.
 */
package app.author.today.text_to_speech_impl

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Looper
import android.os.Messenger
import android.os.Parcel
import app.author.today.NoImages
import app.author.today.core.base_components.DiMonitor
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core_audio_notifications_impl.audioNotificationsModule
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.feature_sleep_timer_impl.domain.SleepTimer
import app.author.today.feature_sleep_timer_impl.use_cases.contract.GetSleepTimerInfo
import app.author.today.feature_sleep_timer_impl.use_cases.contract.SaveSleepTimerInfo
import app.author.today.navigation.features.ReaderFeature
import app.author.today.navigation_api.common.feature.UiInAppFeature
import app.author.today.navigation_api.common.screen.AuthorTodayActivityScreen
import app.author.today.reader.commonReaderFeatureModule
import app.author.today.reader.domain.usecases.contract.SaveProgress
import app.author.today.reader.domain.usecases.contract.SaveReadingStatistics
import app.author.today.reader.domain.usecases.contract.SendProgress
import app.author.today.reader.domain.usecases.contract.SendReadingStatistics
import app.author.today.sync.model.ChapterStatsModel
import app.author.today.text_to_speech_api.controllers.TtsReaderController
import app.author.today.text_to_speech_api.entity.TtsSettings
import app.author.today.text_to_speech_api.settings.GetTTSSettings
import app.author.today.text_to_speech_api.utils.PreprocessorForTTS
import app.author.today.text_to_speech_impl.data.dto.ChapterInfoTTS
import app.author.today.text_to_speech_impl.data.dto.WorkInfoTTS
import app.author.today.text_to_speech_impl.service.TtsService
import app.author.today.text_to_speech_impl.use_cases.contract.GetChapterInfo
import app.author.today.text_to_speech_impl.use_cases.contract.GetNextChapterId
import app.author.today.text_to_speech_impl.use_cases.contract.GetWorkInfo
import app.author.today.text_to_speech_impl.utils.PreprocessorForTTSImpl
import app.author.today.text_to_speech_impl.utils.TTSParser
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * TtsService as the reader starts it: the chapter text it hands the engine (prepared by the
 * preprocessor, in order), the progress it saves and sends on pause, the move to the next chapter
 * at the end of the text and the stop after the last one.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TtsServiceTest {

    /** The engine side: records the texts it is given and lets the test play its callbacks. */
    private class RecordingReader : TtsReaderController {
        /**
         * Each text passed to speak, in call order: index 0 is the first chapter, and later
         * entries come from resumes and chapter changes.
         */
        val spoken = mutableListOf<String>()
        /**
         * Set by start and speak, cleared by stop, pause, reset and shutdown.
         */
        var speaking = false
        /**
         * Returned by getProgress; the test sets it to choose the progress the service saves.
         */
        var percent = 0.0
        /**
         * The listener the service registers; the test calls onSentenceStart and onEnd on it.
         */
        var listener: TtsReaderController.OnProgressChangeListener? = null
        override fun start() { speaking = true }
        override fun stop() { speaking = false }
        /**
         * Returns whether it was speaking before the call, then clears the flag.
         */
        override suspend fun pause() = speaking.also { speaking = false }
        override suspend fun rewind() = Unit
        override suspend fun forward() = Unit
        override fun reset() { speaking = false }
        override fun getVoices2() = emptyList<TtsReaderController.VoiceInfo>()
        override fun setPosition(position: Int) = Unit
        override fun getCurrentSentenceId(): String? = null
        override fun highlightSentence(sentenceId: String) = Unit
        override suspend fun ensure(ttsSettings: TtsSettings, withLangCheck: Boolean) = Unit
        override fun getProgress() = percent
        override fun setProgressListener(progressChangeListener: TtsReaderController.OnProgressChangeListener?) { listener = progressChangeListener }
        override suspend fun prepare() = Unit
        override suspend fun shutdown() { speaking = false }
        override fun getProgressListener() = listener
        override fun getEngineName() = "engine"
        override fun isSpeaking() = speaking
        /**
         * Records the text before marking speaking, so waiting on spoken.size also means playback
         * has started.
         */
        override suspend fun speak(text: String) { spoken += text; speaking = true }
        override fun getEngines() = emptyList<TtsReaderController.EngineInfo>()
        override suspend fun awaitReady() = Unit
    }

    /**
     * The screen that the ReaderFeature factory loads; its intent and parcel methods do nothing.
     */
    private class ReaderScreen : AuthorTodayActivityScreen() {
        override fun createIntent(context: Context) = Intent()
        override fun writeToParcel(dest: Parcel, flags: Int) {}
        override fun describeContents() = 0
    }

    private val context: Context = RuntimeEnvironment.getApplication()
    private val reader = RecordingReader()
    /**
     * Entries of work id, chapter id and progress, one per saveProgress call.
     */
    private val saved = mutableListOf<Triple<Int, Int, Double>>()
    /**
     * Work ids, one per sendProgress call.
     */
    private val sent = mutableListOf<Int>()
    /**
     * Chapters 50 and 51 only, so 51 is the last chapter GetNextChapterId will return.
     */
    private val texts = mapOf(50 to "<p>Первое предложение. Второе предложение.</p>", 51 to "<p>Конец книги.</p>")

    init {
        // Clears any Koin container left behind, since startKoin fails when one is already
        // running.
        stopKoin()
        // The service loads these itself unless they are already loaded, as the app would have them.
        DiMonitor.registerModules(listOf(textToSpeechServiceModule))
        DiMonitor.registerModules(listOf(commonReaderFeatureModule))
        startKoin {
            modules(audioNotificationsModule, module {
                single<ImageLoader> { NoImages }
                // The same RecordingReader instance the test inspects, so everything the service
                // does to the engine shows up in its fields.
                single<TtsReaderController> { reader }
                // The real preprocessor and parser, so the spoken text is exactly what the app
                // would produce.
                single<PreprocessorForTTS> { PreprocessorForTTSImpl(TTSParser()) }
                single { SleepTimer() }
                single<GetSleepTimerInfo> { object : GetSleepTimerInfo { override suspend fun getSleepTimerInfo(): SleepTimerInfo? = null } }
                single<SaveSleepTimerInfo> { object : SaveSleepTimerInfo { override suspend fun saveSleepTimerInfo(info: SleepTimerInfo) {} } }
                single<GetTTSSettings> { object : GetTTSSettings { override fun getSettings(withForceUpdate: Boolean) = TtsSettings(null, null) } }
                single<GetWorkInfo> { object : GetWorkInfo { override suspend fun getWorkInfo(workId: Int) = flowOf(WorkInfoTTS(workId, null)) } }
                single<GetChapterInfo> { object : GetChapterInfo {
                    /**
                     * The chapter title is built from the id, for example "Глава 51" for chapter
                     * 51. An id missing from texts gives null.
                     */
                    override suspend fun getChapterInfo(workId: Int, chapterId: Int) = texts[chapterId]?.let { ChapterInfoTTS(chapterId, "Глава $chapterId", it) }
                } }
                single<GetNextChapterId> { object : GetNextChapterId {
                    /**
                     * 50 gives 51, and 51 gives null because 52 is not in texts.
                     */
                    override suspend fun getNextChapterId(workId: Int, currentChapterId: Int) = (currentChapterId + 1).takeIf { it in texts }
                } }
                single<SaveProgress> { object : SaveProgress {
                    override suspend fun saveProgress(workId: Int, chapterId: Int, progress: Double) { saved += Triple(workId, chapterId, progress) }
                } }
                single<SendProgress> { object : SendProgress { override suspend fun sendProgress(workId: Int) { sent += workId } } }
                single<SaveReadingStatistics> { object : SaveReadingStatistics {
                    override suspend fun saveReadingStatistics(workId: Int, chapterStatsModel: ChapterStatsModel) {}
                } }
                single<SendReadingStatistics> { object : SendReadingStatistics { override suspend fun sendReadingStatistics() {} } }
                // Registered under ReaderFeature.qualifier, the key the service looks the reader
                // screen up by.
                factory<UiInAppFeature<AuthorTodayActivityScreen>>(ReaderFeature.qualifier) {
                    object : UiInAppFeature<AuthorTodayActivityScreen> { override fun load() = ReaderScreen() }
                }
            })
        }
    }

    @After
    fun tearDown() = stopKoin()

    /**
     * Runs every task waiting on the main looper, which includes handling the Messenger messages.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /** The preprocessor works off the main thread: runs the main looper until [done] holds. */
    private fun idleUntil(done: () -> Boolean) {
        // Returns quietly on timeout, so the assertion after each wait is what reports a failure.
        val deadline = System.currentTimeMillis() + 5_000
        do { idle(); if (done()) return; Thread.sleep(10) } while (System.currentTimeMillis() < deadline)
    }

    /**
     * Parses the recorded text again with a fresh parser, trims it and drops empty utterances,
     * which gives a list of sentences to compare.
     */
    private fun spokenSentences(index: Int) =
        runBlocking { TTSParser().parse(reader.spoken[index]) }.map { it.text.trim() }.filter { it.isNotEmpty() }

    @Test
    fun speaksTheChapterInOrderSavesProgressOnPauseAndGoesOnToTheNextChapterUntilTheEnd() {
        // Work 5, chapter 50; "tts1" is the utterance id that the play message below refers to.
        val intent = TtsService.createPlaybackIntent(context, 5, 50, "tts1", "Автор", "Книга", "Глава 50", null)
        // create and then startCommand (flags 0, startId 1) bring the service up as a started
        // service before it is bound.
        val controller = Robolectric.buildService(TtsService::class.java, intent).create().startCommand(0, 1)
        val service = controller.get()
        // Messages sent through this Messenger reach the service's handler on the main looper, so
        // the test idles before it checks any result.
        val messenger = Messenger(service.onBind(intent))

        messenger.send(TtsService.createPlayUtteranceMessage("tts1"))
        idleUntil { reader.spoken.isNotEmpty() }
        assertEquals(
            listOf("Книга", "Автор", "Глава 50", "Первое предложение", "Второе предложение"),
            spokenSentences(0),
        )

        // Progress and the current sentence are set before pause, so the save on pause records
        // 40.0 for chapter 50.
        reader.percent = 40.0
        reader.listener!!.onSentenceStart("tts5")
        messenger.send(TtsService.createPauseMessage())
        idle()
        assertEquals(listOf(Triple(5, 50, 40.0)), saved)
        // A single send for work 5 follows the save.
        assertEquals(listOf(5), sent)

        messenger.send(TtsService.createPlayMessage())
        // Playing again calls speak a second time; it does not resume inside the engine.
        idleUntil { reader.spoken.size == 2 }
        assertTrue(reader.speaking)
        // The end callback makes the service look up chapter 51 and speak it as the third text,
        // with its own headers.
        reader.listener!!.onEnd() // the chapter's text is spoken to its end
        idleUntil { reader.spoken.size == 3 }
        assertEquals(listOf("Книга", "Автор", "Глава 51", "Конец книги"), spokenSentences(reader.spoken.lastIndex))

        // getNextChapterId(5, 51) is null here, so the service saves chapter 51 at 100.0 and stops
        // itself.
        reader.listener!!.onEnd() // no chapter after 51: the service stops, the book read to its end
        idleUntil { shadowOf(service).isStoppedBySelf }
        assertEquals(Triple(5, 51, 100.0), saved.last())
        assertTrue(shadowOf(service).isStoppedBySelf)
    }
}
