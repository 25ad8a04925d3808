/*
 * Use case that records listening statistics for a chapter when they are long enough, and then
 * always saves the chapter progress clamped to a percentage range.
 */
package app.author.today.feature_audio_player_service_impl.use_cases

import app.author.today.feature_audio_player_service_api.data.contract.Repository
import app.author.today.feature_audio_player_service_impl.use_cases.contract.SaveProgressAndStats
import kotlin.math.max
import kotlin.math.min

internal class SaveProgressAndStatsImpl(
    private val repository: Repository
) : SaveProgressAndStats {

    override suspend fun saveProgressAndStats(
        workId: Int,
        chapterId: Int,
        progress: Double,
        durationSeconds: Long
    ) {

        // Only durations above 10 are saved, so a value of 10 or less records no statistics, but
        // progress is still saved below.
        if (durationSeconds > 10){
            repository.saveStatistics(workId, chapterId, durationSeconds)
        }

        // Clamps the value to 0..100, so 120.5 becomes 100.0, -3.0 becomes 0.0 and 42.0 stays as
        // it is.
        val fixedProgress = max(min(progress, 100.0), 0.0)
        repository.saveProgress(
            workId = workId,
            chapterId = chapterId,
            progress = fixedProgress
        )
    }

    companion object
}
