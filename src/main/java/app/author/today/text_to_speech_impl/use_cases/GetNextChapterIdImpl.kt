/*
 * Finds the chapter after a given one by passing the work id and the current chapter id to the
 * repository.
 */
package app.author.today.text_to_speech_impl.use_cases

import app.author.today.text_to_speech_impl.data.contract.Repository
import app.author.today.text_to_speech_impl.use_cases.contract.GetNextChapterId

internal class GetNextChapterIdImpl(
    private val repository: Repository
) : GetNextChapterId {
    /**
     * A null comes back from the repository unchanged.
     */
    override suspend fun getNextChapterId(workId: Int, currentChapterId: Int): Int? =
        repository.getNextChapterId(workId, currentChapterId)
}
