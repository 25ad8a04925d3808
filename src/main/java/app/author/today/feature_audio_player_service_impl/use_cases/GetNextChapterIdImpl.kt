/*
 * Use case that asks the repository for the next chapter id after currentChapterId in the given
 * work and passes a null result through unchanged.
 */
package app.author.today.feature_audio_player_service_impl.use_cases

import app.author.today.feature_audio_player_service_api.data.contract.Repository
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetNextChapterId

internal class GetNextChapterIdImpl(
    private val repository: Repository
) : GetNextChapterId {

    override suspend fun getNextChapterId(
        workId: Int,
        currentChapterId: Int
    ): Int? =
        repository.getNextChapterId(
            workId,
            currentChapterId
        )
}
