/*
 * Saves audio player settings by handing them straight to the repository; nothing is validated or
 * merged here, so the repository receives exactly the object passed in.
 */
package app.author.today.audiobook_player.domain

import app.author.today.audiobook_player.domain.contract.UpdateAudioPlayerSettings
import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings
import app.author.today.feature_audio_player_service_api.data.contract.Repository

internal class UpdateAudioPlayerSettingsImpl(
    private val repository: Repository
) : UpdateAudioPlayerSettings {
    override suspend fun updateSettings(settings: AudioPlayerSettings) {
       repository.saveSettings(settings)
    }
}
