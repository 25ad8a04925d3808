/*
 * Use case that passes a work id and chapter id straight to the repository and returns its chapter
 * file network URL unchanged, including null when the repository gives none.
 */
package app.author.today.feature_audio_player_service_impl.use_cases

import app.author.today.feature_audio_player_service_api.data.contract.Repository
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetChapterFileNetUrl

internal class GetChapterFileNetUrlImpl(
    private val repository: Repository
) :  GetChapterFileNetUrl{

    override suspend fun getChapterFileNetUrl(
        workId: Int,
        chapterId: Int,
    ): String? =
        repository.getChapterFileNetUrl(
            workId = workId,
            chapterId = chapterId
        )
}
