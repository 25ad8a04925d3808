/*
 * Records statistics for the current work and chapter, then asks for the next chapter id. With
 * none it sets progress to 100 and stops; otherwise it resets progress to 0, updates the chapter
 * info and starts playback.
 */
package app.author.today.text_to_speech_impl.service

import kotlinx.coroutines.CoroutineScope

internal class FinishTextAction(private val service: TtsService) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        with(service) {
            val info = service.currentInfo

            saveWorkStatistics(info.workId, info.chapterId)

            val chapterId = nextChapterIdUseCase.getNextChapterId(info.workId, info.chapterId)
            if (chapterId == null) {
                setProgress(100.0)
                stopPlayback()
            } else {
                setProgress(0.0)
                val isUpdatedChapter = updateChapterInfo(chapterId)
                // When updating the chapter info fails, playback stops and nothing is played.
                if (!isUpdatedChapter) {
                    stopPlayback()
                    return@with
                }
                // Uses "tts1" when the controller reports no engine name.
                playUtterance(readerController.getEngineName() ?: "tts1")
            }
        }
    }
}
