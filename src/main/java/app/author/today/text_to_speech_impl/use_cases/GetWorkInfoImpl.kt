package app.author.today.text_to_speech_impl.use_cases

import app.author.today.text_to_speech_impl.data.contract.Repository
import app.author.today.text_to_speech_impl.use_cases.contract.GetWorkInfo

/**
 * Returns the repository result as is; null is passed through unchanged.
 */
internal class GetWorkInfoImpl(
    private val repository: Repository
) : GetWorkInfo {
    override suspend fun getWorkInfo(workId: Int): Any? =
        repository.getWorkInfo(workId)
}
