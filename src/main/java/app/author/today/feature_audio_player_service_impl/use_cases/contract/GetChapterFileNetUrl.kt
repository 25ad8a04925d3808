/*
 * Contract for resolving a chapter file's network URL, possibly null.
 */
package app.author.today.feature_audio_player_service_impl.use_cases.contract

interface GetChapterFileNetUrl {
    suspend fun getChapterFileNetUrl(workId: Int, chapterId: Int): String?
}
