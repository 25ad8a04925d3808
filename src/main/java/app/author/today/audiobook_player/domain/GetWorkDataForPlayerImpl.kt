/*
 * Delegates loading a work's player data to the repository, returning a flow of the audiobook data
 * paired with the last listening progress, which may be null.
 */
package app.author.today.audiobook_player.domain

import app.author.today.audiobook_player.domain.contract.GetWorkDataForPlayer
import app.author.today.feature_audio_player_service_api.data.contract.Repository
import app.author.today.feature_audio_player_service_api.data.entity.AudioBookData
import app.author.today.feature_audio_player_service_api.data.entity.LastProgressData
import kotlinx.coroutines.flow.Flow

internal class GetWorkDataForPlayerImpl(
    private val repository: Repository
) : GetWorkDataForPlayer {
    /**
     * isPlayerActive is passed through unchanged.
     */
    override suspend fun getWorkData(workId: Int, isPlayerActive: Boolean): Flow<Pair<AudioBookData, LastProgressData?>> {
        return repository.getWorkData(workId, isPlayerActive)
    }
}
