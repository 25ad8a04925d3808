/*
 * Contract for recording a chapter's playback progress together with listening duration in
 * seconds.
 */
package app.author.today.feature_audio_player_service_impl.use_cases.contract

interface SaveProgressAndStats {
    suspend fun saveProgressAndStats(
        workId: Int,
        chapterId: Int,
        progress: Double,
        durationSeconds: Long
    )
}
