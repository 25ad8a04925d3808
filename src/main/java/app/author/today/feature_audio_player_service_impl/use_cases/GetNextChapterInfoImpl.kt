/*
 * Chains two use cases: it first asks GetNextChapterId for the id that comes after the given
 * chapter, and then loads that chapter's data with GetChapterInfo under the same work id.
 */
package app.author.today.feature_audio_player_service_impl.use_cases

import app.author.today.feature_audio_player_service_api.data.entity.ChapterData

import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetChapterInfo
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetNextChapterId
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetNextChapterInfo

internal class GetNextChapterInfoImpl(
    private val getNextChapterId: GetNextChapterId,
    private val getChapterInfo: GetChapterInfo
) : GetNextChapterInfo {

    override suspend fun getNextChapterInfo(
        workId: Int,
        chapterId: Int
    ): ChapterData? {
        val newChapterId = getNextChapterId.getNextChapterId(
            workId, chapterId
        )
        // A null id returns null without calling getChapterInfo, while a non-null id can still
        // yield null if that second lookup finds nothing.
        return if (newChapterId == null) {
            null
        } else {
            getChapterInfo.getChapterInfo(
                workId, newChapterId
            )
        }
    }
}
