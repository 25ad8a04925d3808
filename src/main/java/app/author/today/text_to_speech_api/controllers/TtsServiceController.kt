/*
 * Declares the service-level text-to-speech contract on top of the sleep timer controller. It
 * covers starting playback from a Data record, pausing, a listener per work id, per-work playing
 * and running checks, and restoring the current position as CurrentInfo. CurrentInfo converts to
 * and from a Bundle under the keys work_id, chapter_id and utterance_id.
 */
package app.author.today.text_to_speech_api.controllers

import android.os.Bundle
import app.author.today.feature_sleep_timer_api.data.contract.SleepTimerController

interface TtsServiceController : SleepTimerController {

    suspend fun start()

    fun stop2()

    suspend fun startPlayback(data: Data)

    fun pause()

    fun addListener(workId: Int, listener: TtsServiceListener?)

    fun selectWork(workId: Int)

    suspend fun isPlayingWork(workId: Int): Boolean

    suspend fun isRunningForWork(workId: Int): Boolean

    suspend fun restore(): CurrentInfo?

    class CurrentInfo(
        private val workId: Int,
        val chapterId: Int,
        val utteranceId: String,
    ) {

        // Bundle.getInt gives 0 for a missing key, and a missing utterance id becomes an empty
        // string.
        constructor(bundle: Bundle) : this(
            workId = bundle.getInt("work_id"),
            chapterId = bundle.getInt("chapter_id"),
            utteranceId = bundle.getString("utterance_id") ?: ""
        )

        // Writes the same three keys the Bundle constructor reads, including the private workId,
        // so a CurrentInfo survives the round trip.
        fun toBundle() = Bundle().apply {
            putInt("work_id", workId)
            putInt("chapter_id", chapterId)
            putString("utterance_id", utteranceId)
        }
    }

    data class Data(
        val workId: Int,
        val chapterId: Int,
        val utteranceId: String,
        val authors: String,
        val titleName: String,
        val chapterName: String?,
        val coverUrl: String?,
    )

    interface TtsServiceListener {
        fun isSpeaking(): Boolean

        fun onSentenceStart(
            chapterId: Int,
            sentenceId: String
        )

        fun onPlaybackStop()

        fun onPlaybackEnd()

        fun onError(throwable: Throwable)
    }

    companion object
}
