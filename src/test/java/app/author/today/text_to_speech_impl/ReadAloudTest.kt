/*
 * Checks how TTSParser turns a chapter into spoken utterances and how TtsReaderControllerImpl
 * feeds them to the Robolectric TextToSpeech shadow. prepareForTTS takes the chapter HTML with the
 * work title, chapter title and author, and gives one string. parse splits that string into
 * utterances that carry text, sentenceId and order. The controller test must finish ensure,
 * including the engine's init callback, before speak is called. It then reads what reached the
 * engine from the shadow's spokenTextList.
 */
package app.author.today.text_to_speech_impl

import android.app.Application
import android.os.Looper
import android.speech.tts.TextToSpeech
import org.robolectric.RuntimeEnvironment
import app.author.today.text_to_speech_api.entity.TtsSettings
import app.author.today.text_to_speech_impl.controllers.TtsReaderControllerImpl
import app.author.today.text_to_speech_impl.utils.TTSParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowTextToSpeech

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReadAloudTest {

    /**
     * Two paragraphs and an &nbsp; entity, so the tests can see paragraph marks and the decoding
     * of the entity into U+00A0.
     */
    private val chapter = "<p>Первое предложение. Второе предложение!</p><p>Третье&nbsp;предложение.</p>"

    /**
     * The arguments go in as work title, chapter title and author, yet the spoken order asserted
     * below is work, author, chapter.
     */
    private fun prepared(parser: TTSParser) = runBlocking { parser.prepareForTTS(chapter, "Книга", "Глава 1", "Автор") }

    @Test
    fun parserSplitsChapterIntoOrderedUtterancesWithHeadersAndParagraphMarks() {
        val parser = TTSParser()
        val utterances = runBlocking { parser.parse(prepared(parser)) }
        // Blank utterances are dropped here only for the text checks; the order and paragraph-mark
        // checks below use the full list.
        val spoken = utterances.filter { it.text.isNotBlank() }

        assertEquals(listOf("Книга", "Автор", "Глава 1"), spoken.take(3).map { it.text })
        // The three header utterances get fixed sentence ids rather than generated ones.
        assertEquals(listOf("tts_work", "tts_authors", "tts_title"), spoken.take(3).map { it.sentenceId })
        val sentences = spoken.drop(3).map { it.text.trim() }
        // A closing full stop is gone from the trimmed sentence while an exclamation mark stays.
        assertEquals(listOf("Первое предложение", "Второе предложение!", "Третье\u00A0предложение"), sentences)
        // order rises strictly, and a paragraph mark stands before the third sentence
        assertEquals(utterances.map { it.order }.sorted(), utterances.map { it.order })
        val third = utterances.indexOfFirst { it.text.trim().startsWith("Третье") }
        assertTrue(utterances[third - 1].sentenceId.startsWith("paragraph_"))
    }

    @Test
    fun escapedAngleBracketsStayInTheSpokenSentence() {
        val parser = TTSParser()
        val text = runBlocking {
            // The escaped brackets must come out as literal angle brackets in the sentence, not be
            // taken for a tag and stripped.
            parser.prepareForTTS("<p>На экране: &lt;System&gt; приветствует вас.</p>", "Книга", "Глава 1", "Автор")
        }
        val sentences = runBlocking { parser.parse(text) }.map { it.text.trim() }
        assertTrue(sentences.toString(), sentences.any { it.startsWith("На экране: <System> приветствует вас") })
    }

    @Test
    fun controllerSpeaksInOrderPausesAndResumesFromHighlightedSentence() = runBlocking {
        val parser = TTSParser()
        val controller = TtsReaderControllerImpl(RuntimeEnvironment.getApplication(), parser)
        val text = prepared(parser)
        // speak needs an initialised engine, so ensureReady completes ensure first.
        ensureReady(controller)
        controller.speak(text)

        // The shadow of the engine that ensure created; all further checks read from it.
        val shadow = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        val spoken = shadow.spokenTextList.map { it.trim() }
        assertEquals(listOf("Книга", "Автор", "Глава 1", "Первое предложение", "Второе предложение!"), spoken.take(5))
        assertTrue(controller.isSpeaking())
        // No sentence has finished yet, so progress is exactly 0.0.
        assertEquals(0.0, controller.getProgress(), 0.0)

        assertTrue(controller.pause())
        assertFalse(controller.isSpeaking())
        // A second pause returns false because nothing is speaking any more.
        assertFalse(controller.pause())

        controller.highlightSentence("tts_title")
        assertEquals("tts_title", controller.getCurrentSentenceId())
        // Every text queued from this index on belongs to the resumed playback.
        val before = shadow.spokenTextList.size
        controller.start()
        // start resumes at the highlighted sentence, so the chapter title is queued first even
        // though the first-paragraph sentences were already spoken.
        assertEquals("Глава 1", shadow.spokenTextList[before].trim())
        assertTrue(controller.getProgress() > 0.0)
        controller.shutdown()
        assertTrue(shadow.isShutdown)
    }

    /**
     * ensure suspends until the engine reports init. Dispatchers.Unconfined runs it on this thread
     * up to that suspension, and idle then runs work posted to the main looper. The test then
     * fires the shadow's init listener with SUCCESS, and join waits for ensure to return.
     */
    private fun ensureReady(controller: TtsReaderControllerImpl) = runBlocking {
        val job = GlobalScope.launch(Dispatchers.Unconfined) {
            controller.ensure(TtsSettings(null, null), false)
        }
        shadowOf(Looper.getMainLooper()).idle()
        ShadowTextToSpeech.getLastTextToSpeechInstance()?.let { shadowOf(it).onInitListener?.onInit(TextToSpeech.SUCCESS) }
        job.join()
    }
}
