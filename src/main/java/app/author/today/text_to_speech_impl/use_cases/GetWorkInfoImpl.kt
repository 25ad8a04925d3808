/*
 * Supplies work details as a flow taken directly from the repository, so callers see each value it
 * emits.
 */
package app.author.today.text_to_speech_impl.use_cases

import app.author.today.text_to_speech_impl.data.contract.Repository
import app.author.today.text_to_speech_impl.data.dto.WorkInfoTTS
import kotlinx.coroutines.flow.Flow
import app.author.today.text_to_speech_impl.use_cases.contract.GetWorkInfo

/**
 * Returns the repository flow as is.
 */
internal class GetWorkInfoImpl(
    private val repository: Repository
) : GetWorkInfo {
    /**
     * Nothing is collected here; the caller collects the flow.
     */
    override suspend fun getWorkInfo(workId: Int): Flow<WorkInfoTTS?> =
        repository.getWorkInfo(workId)
}
