/*
 * Use case that loads the last progress through the repository and then sends progress for the
 * work, running the two suspend calls strictly in that order.
 */
package app.author.today.feature_audio_player_service_impl.use_cases

import app.author.today.feature_audio_player_service_api.data.contract.Repository
import app.author.today.feature_audio_player_service_impl.use_cases.contract.SendProgressAndStats

internal class SendProgressAndStatsImpl(
    private val repository: Repository
) : SendProgressAndStats {

    override suspend fun sendProgressAndStats(workId: Int) {
        repository.loadLastProgress()
        repository.sendProgress(workId)
    }
}
