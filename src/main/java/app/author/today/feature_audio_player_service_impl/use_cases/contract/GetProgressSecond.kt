/*
 * Contract returning a chapter's stored playback position in whole seconds.
 */
package app.author.today.feature_audio_player_service_impl.use_cases.contract

interface GetProgressSecond {
    suspend fun getProgressSecond(workId: Int, chapterId: Int): Int
}
