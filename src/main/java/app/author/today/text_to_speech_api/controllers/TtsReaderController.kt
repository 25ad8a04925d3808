/*
 * Declares a text-to-speech reader: playback control, sentence position and highlighting, engine
 * and voice lookup, and progress reporting through a listener. Setup, stepping and teardown calls
 * such as ensure, prepare, awaitReady, rewind, forward and shutdown suspend; start, stop and reset
 * do not.
 */
package app.author.today.text_to_speech_api.controllers

import app.author.today.text_to_speech_api.entity.TtsSettings
import java.util.Locale

interface TtsReaderController {

    fun start()

    fun stop()

    /** Stops speaking and keeps the position; true when it was speaking. */
    suspend fun pause(): Boolean

    suspend fun rewind()

    suspend fun forward()

    fun reset()

    fun getVoices2(): List<VoiceInfo>

    fun setPosition(position: Int)

    fun getCurrentSentenceId(): String?

    fun highlightSentence(sentenceId: String)

    suspend fun ensure(ttsSettings: TtsSettings, withLangCheck: Boolean = true)

    fun getProgress(): Double

    fun setProgressListener(progressChangeListener: OnProgressChangeListener?)

    suspend fun prepare()

    suspend fun shutdown()

    fun getProgressListener(): OnProgressChangeListener?

    fun getEngineName(): String

    fun isSpeaking(): Boolean

    suspend fun speak(text: String)

    fun getEngines(): List<EngineInfo>

    suspend fun awaitReady()

    /**
     * Every callback is a no-op by default, so a subclass overrides only the ones it needs.
     */
    abstract class OnProgressChangeListener {
        open fun onStart() {}
        open fun onSentenceStart(sentenceId: String) {}
        open fun onEnd() {}
    }

    class VoiceInfo(
        val name: String,
        val locale: Locale,
        val networkRequired: Boolean
    )

    /**
     * toString returns the label, not name, so code that prints an EngineInfo as text shows the
     * label.
     */
    class EngineInfo(val label: String, val name: String) {
        override fun toString(): String {
            return label
        }
    }

    companion object
}
