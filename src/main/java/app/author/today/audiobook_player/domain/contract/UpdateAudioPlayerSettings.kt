package app.author.today.audiobook_player.domain.contract

import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings

/**
 * Обновление настроек аудиоплеера
 */
interface UpdateAudioPlayerSettings {

    /**
     * Обновление настроек аудиоплеера
     * @param settings новые настройки аудиоплеера
     */
    suspend fun updateSettings(settings: AudioPlayerSettings)
}
