/*
 * Answers chapter lookups by delegating straight to the repository, with no caching or mapping in
 * between.
 */
package app.author.today.text_to_speech_impl.use_cases

import app.author.today.text_to_speech_impl.data.contract.Repository
import app.author.today.text_to_speech_impl.data.dto.ChapterInfoTTS
import app.author.today.text_to_speech_impl.use_cases.contract.GetChapterInfo

/**
 * Returns what the repository gives, including null.
 */
internal class GetChapterInfoImpl(
    private val repository: Repository
) : GetChapterInfo {
    /**
     * Suspends for as long as the repository call does; its exceptions are not caught here.
     */
    override suspend fun getChapterInfo(workId: Int, chapterId: Int): ChapterInfoTTS? =
        repository.getChapterInfo(workId, chapterId)
}
