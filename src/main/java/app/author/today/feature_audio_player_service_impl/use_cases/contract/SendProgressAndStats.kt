/*
 * Contract for sending accumulated progress and statistics for one work.
 */
package app.author.today.feature_audio_player_service_impl.use_cases.contract

interface SendProgressAndStats {
    suspend fun sendProgressAndStats(workId: Int)
}
