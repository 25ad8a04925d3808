/*
 * Forwards audio player settings reads to the repository: getSettings returns the stored settings
 * once, while getDefaultSettings returns the repository's settings as a StateFlow.
 */
package app.author.today.audiobook_player.domain

import app.author.today.audiobook_player.domain.contract.GetAudioPlayerSettings
import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings
import app.author.today.feature_audio_player_service_api.data.contract.Repository
import kotlinx.coroutines.flow.StateFlow

internal class GetAudioPlayerSettingsImpl(
    private val repository: Repository
) : GetAudioPlayerSettings {
    /**
     * Result comes from repository.loadStoredSettings.
     */
    override suspend fun getSettings(): AudioPlayerSettings {
         return repository.loadStoredSettings()
    }

    /**
     * Unlike getSettings, this returns the StateFlow from loadSettings, so callers can read the
     * current value and also collect later updates.
     */
    override suspend fun getDefaultSettings(): StateFlow<AudioPlayerSettings> {
        return repository.loadSettings()
    }
}
