/*
 * Contract for loading one chapter's data by work and chapter id.
 */
package app.author.today.feature_audio_player_service_impl.use_cases.contract

import app.author.today.feature_audio_player_service_api.data.entity.ChapterData

interface GetChapterInfo {
    suspend fun getChapterInfo(workId: Int, chapterId : Int): ChapterData?
}
