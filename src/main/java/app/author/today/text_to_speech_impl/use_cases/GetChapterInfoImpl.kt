package app.author.today.text_to_speech_impl.use_cases

import app.author.today.text_to_speech_impl.data.contract.Repository
import app.author.today.text_to_speech_impl.use_cases.contract.GetChapterInfo

/**
 * Returns whatever the repository gives, including null, without mapping or checks.
 */
internal class GetChapterInfoImpl(
    private val repository: Repository
) : GetChapterInfo {
    override suspend fun getChapterInfo(workId: Int, chapterId: Int): Any? =
        repository.getChapterInfo(workId, chapterId)
}
