/*
 * Saves progress for the work and chapter of the info captured at construction, but reads the
 * service's progress only at the moment it is invoked.
 */
package app.author.today.text_to_speech_impl.service

import kotlinx.coroutines.CoroutineScope

internal class SaveProgressAction(
    private val service: TtsService,
    private val info: TtsService.CurrentInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope) {
        service.saveProgressUseCase.saveProgress(
            info.workId,
            info.chapterId,
            service.progress
        )
    }
}
