/*
 * Contract for loading data of the chapter following the given chapter.
 */
package app.author.today.feature_audio_player_service_impl.use_cases.contract

import app.author.today.feature_audio_player_service_api.data.entity.ChapterData

interface GetNextChapterInfo {
    suspend fun getNextChapterInfo(workId: Int, chapterId: Int): ChapterData?
}
