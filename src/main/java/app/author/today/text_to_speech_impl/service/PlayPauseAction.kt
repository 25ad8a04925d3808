/*
 * Saves work statistics for the captured info's work and chapter, then calls updateProgressIfNeed
 * with its utterance id. The info is fixed at construction, while progress is read from the
 * service at invocation.
 */
package app.author.today.text_to_speech_impl.service

import kotlinx.coroutines.CoroutineScope

internal class PlayPauseAction(
    private val service: TtsService,
    private val info: TtsService.CurrentInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        with(service) {
            saveWorkStatistics(info.workId, info.chapterId)
            updateProgressIfNeed(info.workId, info.chapterId, info.utteranceId, progress)
        }
    }
}
