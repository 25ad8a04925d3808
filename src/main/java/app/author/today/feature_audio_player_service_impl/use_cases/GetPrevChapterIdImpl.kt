/*
 * Use case that asks the repository for the previous chapter id before currentChapterId in the
 * given work and passes a null result through unchanged.
 */
package app.author.today.feature_audio_player_service_impl.use_cases

import app.author.today.feature_audio_player_service_api.data.contract.Repository
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetPrevChapterId

internal class GetPrevChapterIdImpl(
    private val repository: Repository
) : GetPrevChapterId {

    override suspend fun getPrevChapterId(
        workId: Int,
        currentChapterId: Int
    ): Int? =
        repository.getPrevChapterId(
            workId,
            currentChapterId
        )
}
