/*
 * Use case that forwards the work and chapter ids to the repository and returns the ChapterData it
 * yields, or null when the repository returns null, with no caching or checks of its own.
 */
package app.author.today.feature_audio_player_service_impl.use_cases

import app.author.today.feature_audio_player_service_api.data.entity.ChapterData

import app.author.today.feature_audio_player_service_api.data.contract.Repository
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetChapterInfo

internal class GetChapterInfoImpl(
    private val repository: Repository
) : GetChapterInfo{

    override suspend fun getChapterInfo(
        workId: Int,
        chapterId: Int,
    ): ChapterData? =
        repository.getChapterInfo(
            workId = workId,
            chapterId = chapterId
        )
}
