package app.author.today.text_to_speech_impl.service

import android.os.Message

import kotlin.coroutines.Continuation

/**
 * Updates the progress of [service] when [message] is of type 11,
 * then resumes [continuation].
 */
internal suspend fun updateProgressIfNeeded(
    service: TtsService,
    message: Message,
    start: Int,
    end: Int,
    progress: Double,
    continuation: Continuation<Unit>
) {
    // Other message types only resume the continuation and leave progress unchanged.
    if (message.what == 11) {
        service.updateProgress(start, end, progress)
    }
    // Runs on both branches, so the waiting caller is resumed whatever the message type.
    continuation.resumeWith(Result.success(Unit))
}
