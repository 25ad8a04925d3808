/*
 * Holds the buffering state of a chapter, read from an Android Message.
 */
package app.author.today.feature_audio_player_service_impl.data.dto

import android.os.Message

internal class BufferingInfo(
    val workId: Int,
    val chapterId: Int,
    val isBuffering: Boolean
) {
    /**
     * A missing IS_BUFFERING key reads as false.
     */
    constructor(message: Message) : this(
        workId = message.arg1,
        chapterId = message.arg2,
        isBuffering = message.data.getBoolean("IS_BUFFERING")
    )
}
