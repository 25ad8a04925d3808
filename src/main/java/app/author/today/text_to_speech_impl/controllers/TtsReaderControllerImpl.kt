/*
 * Plays a chapter as a queue of engine utterances and tracks where playback is. The parser turns
 * the text into utterances, and queueFrom hands them to the engine from a given index. The
 * engine's progress callbacks move position and notify the listener, and the last queued id marks
 * the chapter's end. ensure must finish before anything can be spoken: it creates or replaces the
 * engine, waits for its init callback through ready, then applies pitch, rate and voice. rewind,
 * forward and highlightSentence stop the engine and queue again from the new position.
 */
package app.author.today.text_to_speech_impl.controllers

import android.content.Context
import android.os.Bundle
import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import app.author.today.text_to_speech_api.controllers.TtsReaderController
import app.author.today.text_to_speech_api.entity.TtsSettings
import app.author.today.text_to_speech_api.exceptions.TtsException
import app.author.today.text_to_speech_impl.utils.TTSParser
import kotlinx.coroutines.CompletableDeferred
import java.util.Locale

/**
 * Speaks a chapter prepared by TTSParser: the text is split into utterances (one a sentence span,
 * with an empty one marking each new paragraph) that are queued on the engine in order from the
 * current position. The position is the index of the utterance being spoken; pause keeps it, so
 * speaking again resumes from the same sentence.
 */
internal class TtsReaderControllerImpl(
    private val context: Context,
    private val parser: TTSParser,
) : TtsReaderController {

    /**
     * Null until ensure creates an engine, and again after shutdown.
     */
    private var tts: TextToSpeech? = null
    /**
     * Completed with the init result of the engine created last; awaitReady suspends on it.
     */
    private var ready = CompletableDeferred<Boolean>()
    /**
     * The settings from the last ensure call; prepare and speak reuse them, and queueFrom reads
     * the pause lengths from them.
     */
    private var settings = TtsSettings(null, null)
    /**
     * The engine asked for in ensure; null means the system default, which getEngineName then
     * reports.
     */
    private var engineName: String? = null

    private var utterances: List<TTSParser.Utterance> = emptyList()
    /**
     * Index into utterances; a value equal to utterances.size means the chapter was spoken to the
     * end.
     */
    private var position = 0
    private var speaking = false
    /**
     * Id of the final utterance handed to the engine; only its onDone counts as the end of the
     * chapter.
     */
    private var lastQueuedId: String? = null
    private var listener: TtsReaderController.OnProgressChangeListener? = null

    private val utteranceListener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String) {
            // The "_pause" silences are not in utterances, so their starts find no index and
            // change nothing.
            val index = utterances.indexOfFirst { it.sentenceId == utteranceId }
            if (index < 0) return
            position = index
            // A paragraph marker still moves the position but is not reported as a sentence.
            if (utteranceId.startsWith(PARAGRAPH_PREFIX)) return
            listener?.onSentenceStart(utteranceId)
        }

        override fun onDone(utteranceId: String) {
            // After stop, speaking is false, so the done callback of a flushed queue does not end
            // the chapter.
            if (utteranceId != lastQueuedId || !speaking) return
            speaking = false
            // Putting the position past the end makes the next start begin again from 0.
            position = utterances.size
            listener?.onEnd()
        }

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String) {
            // The position stays where it was, so a later start resumes from the sentence that
            // failed.
            speaking = false
        }
    }

    override fun start() {
        if (utterances.isEmpty()) return
        // A chapter spoken to the end starts over from its first utterance.
        if (position >= utterances.size) position = 0
        speaking = true
        listener?.onStart()
        queueFrom(position)
    }

    override fun stop() {
        speaking = false
        tts?.stop()
    }

    override suspend fun pause(): Boolean {
        // The result tells the caller whether speech was really interrupted.
        val wasSpeaking = speaking
        stop()
        return wasSpeaking
    }

    override suspend fun rewind() {
        // Example: with utterances [paragraph_0, s1, s2] and position 2, the position becomes 1;
        // from 1, no earlier sentence exists, so it becomes 0.
        moveTo(previousSentence(position))
    }

    override suspend fun forward() {
        moveTo(nextSentence(position))
    }

    override fun reset() {
        stop()
        utterances = emptyList()
        position = 0
    }

    override fun getVoices2(): List<TtsReaderController.VoiceInfo> =
        tts?.voices.orEmpty().map { TtsReaderController.VoiceInfo(it.name, it.locale, it.isNetworkConnectionRequired) }

    /** A new chapter starts from its first utterance. */
    override fun setPosition(position: Int) {
        stop()
        utterances = emptyList()
        this.position = 0
    }

    /**
     * Null when the position is on a paragraph marker or past the end.
     */
    override fun getCurrentSentenceId(): String? =
        utterances.getOrNull(position)?.sentenceId?.takeUnless { it.startsWith(PARAGRAPH_PREFIX) }

    /** Moves the position to the sentence; if speaking, speaking goes on from there. */
    override fun highlightSentence(sentenceId: String) {
        val index = utterances.indexOfFirst { it.sentenceId == sentenceId }
        if (index < 0) return
        position = index
        if (speaking) {
            tts?.stop()
            queueFrom(position)
        }
    }

    /**
     * Creates the engine (again when the engine changes) and applies voice, rate and pitch;
     * with withLangCheck a voice that the engine lacks for Russian is an error.
     */
    override suspend fun ensure(ttsSettings: TtsSettings, withLangCheck: Boolean) {
        // A new engine is made when there is none or the engine name differs from the one set
        // last.
        if (tts == null || ttsSettings.engine != settings.engine) {
            tts?.shutdown()
            ready = CompletableDeferred()
            // The init callback completes this captured deferred, so a late callback from a
            // replaced engine cannot complete the new one.
            val deferred = ready
            tts = TextToSpeech(context, { status -> deferred.complete(status == TextToSpeech.SUCCESS) }, ttsSettings.engine)
                .apply { setOnUtteranceProgressListener(utteranceListener) }
            engineName = ttsSettings.engine
        }
        settings = ttsSettings
        // Throws InitError when the engine reported a failed start.
        awaitReady()
        val engine = tts ?: return
        engine.setPitch(ttsSettings.pitch)
        engine.setSpeechRate(ttsSettings.speechRate)
        val voice = engine.voices.orEmpty().firstOrNull { it.name == ttsSettings.voice }
        if (voice != null) {
            engine.voice = voice
        } else if (withLangCheck && engine.isLanguageAvailable(LOCALE) < TextToSpeech.LANG_AVAILABLE) {
            throw TtsException.LangNotSupported("language $LOCALE is not available", listOf(LOCALE.toString()))
        } else {
            // Without a matching voice, the engine's own Russian voice is used.
            engine.language = LOCALE
        }
    }

    override fun getProgress(): Double =
        if (utterances.isEmpty()) 0.0 else position * 100.0 / utterances.size

    override fun setProgressListener(progressChangeListener: TtsReaderController.OnProgressChangeListener?) {
        listener = progressChangeListener
    }

    override suspend fun prepare() {
        ensure(settings, false)
    }

    override suspend fun shutdown() {
        stop()
        tts?.shutdown()
        tts = null
    }

    override fun getProgressListener(): TtsReaderController.OnProgressChangeListener? = listener

    override fun getEngineName(): String = engineName ?: tts?.defaultEngine.orEmpty()

    override fun isSpeaking(): Boolean = speaking

    /** Splits the prepared chapter into utterances and speaks them from the current position. */
    override suspend fun speak(text: String) {
        // A first speak with no engine uses the last settings and skips the language check.
        if (tts == null) ensure(settings, false)
        utterances = parser.parse(text)
        // The old position is kept when it still fits the new chapter.
        if (position >= utterances.size) position = 0
        start()
    }

    override fun getEngines(): List<TtsReaderController.EngineInfo> =
        tts?.engines.orEmpty().map { TtsReaderController.EngineInfo(it.label, it.name) }

    override suspend fun awaitReady() {
        if (!ready.await()) throw TtsException.InitError("text to speech engine failed to start")
    }

    private suspend fun moveTo(index: Int) {
        val wasSpeaking = speaking
        stop()
        // Clamped to the last utterance; an empty list gives 0.
        position = index.coerceIn(0, (utterances.size - 1).coerceAtLeast(0))
        if (wasSpeaking) start()
    }

    private fun previousSentence(from: Int): Int =
        (from - 1 downTo 0).firstOrNull { !utterances[it].sentenceId.startsWith(PARAGRAPH_PREFIX) } ?: 0

    private fun nextSentence(from: Int): Int =
        (from + 1 until utterances.size).firstOrNull { !utterances[it].sentenceId.startsWith(PARAGRAPH_PREFIX) } ?: from

    /** The first utterance flushes the queue; paragraph markers become a paragraph pause. */
    private fun queueFrom(index: Int) {
        val engine = tts ?: return
        // Cleared first, so an empty tail leaves no end marker from an earlier queue.
        lastQueuedId = null
        utterances.drop(index).forEachIndexed { i, utterance ->
            val mode = if (i == 0) TextToSpeech.QUEUE_FLUSH else TextToSpeech.QUEUE_ADD
            if (utterance.sentenceId.startsWith(PARAGRAPH_PREFIX)) {
                engine.playSilentUtterance(settings.paragraphPauseMillis, mode, utterance.sentenceId)
                lastQueuedId = utterance.sentenceId
            } else {
                engine.speak(utterance.text, mode, Bundle(), utterance.sentenceId)
                engine.playSilentUtterance(settings.sentencePauseMillis, TextToSpeech.QUEUE_ADD, utterance.sentenceId + PAUSE_SUFFIX)
                // The sentence's trailing pause is queued last, so the end fires only after that
                // silence.
                lastQueuedId = utterance.sentenceId + PAUSE_SUFFIX
            }
        }
    }

    private companion object {
        /**
         * Marks paragraph utterances; every other id is treated as a sentence.
         */
        const val PARAGRAPH_PREFIX = "paragraph_"
        const val PAUSE_SUFFIX = "_pause"
        val LOCALE = Locale("ru", "RU")
    }
}
