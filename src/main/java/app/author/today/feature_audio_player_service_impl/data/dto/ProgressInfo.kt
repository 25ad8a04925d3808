/*
 * Models playback events for a chapter as a sealed hierarchy and builds them from an Android
 * Message by its what code.
 */
package app.author.today.feature_audio_player_service_impl.data.dto

import android.os.Message

internal sealed class ProgressInfo private constructor(
    val workId: Int,
    val chapterId: Int
) {

    class OnPlay(workId: Int, chapterId: Int) : ProgressInfo(workId, chapterId)
    class OnPause(workId: Int, chapterId: Int) : ProgressInfo(workId, chapterId)
    class OnProgress(
        workId: Int,
        chapterId: Int,
        val positionMs: Long,
        val bufferedPositionMs: Long
    ) : ProgressInfo(workId, chapterId)
}


/**
 * Codes 2, 5 and 6 map to OnPlay, OnPause and OnProgress, with ids from arg1 and arg2; any other
 * code throws IllegalStateException.
 */
internal fun Message.toProgressInfo(): ProgressInfo {
    return when (what) {
        2 -> ProgressInfo.OnPlay(arg1, arg2)
        5 -> ProgressInfo.OnPause(arg1, arg2)
        6 -> ProgressInfo.OnProgress(
            arg1,
            arg2,
            positionMs = data.getLong("POSITION"),
            bufferedPositionMs = data.getLong("BUFFERED_POSITION")
        )

        else -> error("Unknown message")
    }
}
