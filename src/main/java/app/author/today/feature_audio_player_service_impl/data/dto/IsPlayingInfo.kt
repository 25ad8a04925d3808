/*
 * Carries a snapshot of a chapter's playback to and from a Bundle: the play flag, position,
 * duration and buffering state. toBundle writes the same keys that the Bundle constructor reads,
 * so the two must change together.
 */
package app.author.today.feature_audio_player_service_impl.data.dto

import android.os.Bundle

internal class IsPlayingInfo(
    val workId: Int,
    val chapterId: Int,
    val isPlaying: Boolean,
    val positionMs: Long,
    val durationMs: Long,
    val isBuffering: Boolean
) {
    /**
     * Missing keys read as 0 or false, so an empty Bundle yields all zeros.
     */
    constructor(bundle: Bundle) : this(
        workId = bundle.getInt("WORK_ID"),
        chapterId = bundle.getInt("CHAPTER_ID"),
        isPlaying = bundle.getBoolean("IS_PLAYING"),
        positionMs = bundle.getLong("POSITION"),
        durationMs = bundle.getLong("DURATION"),
        isBuffering = bundle.getBoolean("IS_BUFFERING")
    )

    fun toBundle(): Bundle {
        return Bundle().apply {
            putInt("WORK_ID", workId)
            putInt("CHAPTER_ID", chapterId)
            putBoolean("IS_PLAYING", isPlaying)
            putLong("POSITION", positionMs)
            putLong("DURATION", durationMs)
            putBoolean("IS_BUFFERING", isBuffering)
        }
    }
}
