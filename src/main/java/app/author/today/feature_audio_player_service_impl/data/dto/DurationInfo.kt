/*
 * Holds a chapter's duration in milliseconds, read from an Android Message.
 */
package app.author.today.feature_audio_player_service_impl.data.dto

import android.os.Message

internal class DurationInfo(
    val workId: Int,
    val chapterId: Int,
    val durationMs: Long
) {
    /**
     * A missing DURATION key reads as 0.
     */
    constructor(message: Message) : this(
        workId = message.arg1,
        chapterId = message.arg2,
        durationMs = message.data.getLong("DURATION")
    )
}
