/*
 * Joins a work's content flow with the observed reader settings and turns each content state into
 * the matching state with settings. Only the Data case carries settings; the other cases copy
 * their fields across. Because combine reacts to both sides, a settings change re-emits the latest
 * content state, so loaded content is rebuilt with the new settings.
 */
package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.entity.content.Content
import app.author.today.reader.domain.repository.ContentRepository
import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.contract.GetContent
import app.author.today.reader.domain.usecases.contract.GetContent.ContentState
import app.author.today.reader.domain.usecases.contract.GetContent.ContentStateWithSettings
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine

class GetContentImpl(
    private val contentRepository: ContentRepository,
    private val settingsRepository: ReaderSettingsRepository
) : GetContent {

    override suspend fun getContent(
        workId: Int,
        chapterId: Int?,
        withProgressCheck: Boolean,
        showLoadingText: (String?) -> Unit
    ): Flow<ContentStateWithSettings> {
        val content = contentRepository.loadContent(workId, chapterId, withProgressCheck, showLoadingText)
        // Nothing is emitted until both flows have produced a value. After that, each new value
        // from either flow yields a new mapped state.
        return combine(content, settingsRepository.observeSettings()) { content, settings ->
            when (content) {
                is ContentState.BackgroundLoading -> {
                    ContentStateWithSettings.BackgroundLoading(content.show)
                }
                is ContentState.Data -> {
                    // This is the only branch where settings enter the result, bundled with the
                    // data into Content.
                    ContentStateWithSettings.Data(
                        Content(
                            data = content.data,
                            settings = settings
                        )
                    )
                }
                is ContentState.NonCriticalError -> {
                    ContentStateWithSettings.NonCriticalError(
                        workInfoWasLoaded = content.workInfoWasLoaded,
                        error = content.error
                    )
                }
                is ContentState.UpdateDialog -> {
                    ContentStateWithSettings.UpdateDialog(content.updateType, content.dialogResultHandler)
                }
            }
        }
    }
}
