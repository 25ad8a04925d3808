/*
 * Chains two use cases: it first asks GetPrevChapterId for the id that comes before the given
 * chapter, and then loads that chapter's data with GetChapterInfo under the same work id.
 */
package app.author.today.feature_audio_player_service_impl.use_cases

import app.author.today.feature_audio_player_service_api.data.entity.ChapterData

import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetChapterInfo
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetPrevChapterId
import app.author.today.feature_audio_player_service_impl.use_cases.contract.GetPrevChapterInfo

internal class GetPrevChapterInfoImpl(
    private val getPrevChapterId: GetPrevChapterId,
    private val getChapterInfo: GetChapterInfo
) : GetPrevChapterInfo {

    override suspend fun getPrevChapterInfo(
        workId: Int,
        chapterId: Int
    ): ChapterData? {
        val newChapterId = getPrevChapterId.getPrevChapterId(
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
