/*
 * Holds a player error for a chapter, read from an Android Message.
 */
package app.author.today.feature_audio_player_service_impl.data.dto

import android.os.Message
import app.author.today.feature_audio_player_service_api.AudioPlayerController

class ErrorInfo(
    val workId: Int,
    val chapterId: Int,
    val errorCode: AudioPlayerController.ErrorCodes,
    val messageText: String,
) {
    /**
     * ERROR must hold an ErrorCodes ordinal, or indexing entries throws; missing text becomes
     * empty.
     */
    constructor(message: Message) : this(
        workId = message.arg1,
        chapterId = message.arg2,
        errorCode = AudioPlayerController.ErrorCodes.entries[message.data.getInt("ERROR")],
        messageText = message.data.getString("ERROR_MESSAGE_TEXT", ""),
    )
}
