/*
 * Contract for finding the chapter id after a given one, possibly null.
 */
package app.author.today.feature_audio_player_service_impl.use_cases.contract

interface GetNextChapterId {
    suspend fun getNextChapterId(workId: Int, currentChapterId: Int): Int?
}
