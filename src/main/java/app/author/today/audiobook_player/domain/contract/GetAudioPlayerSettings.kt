package app.author.today.audiobook_player.domain.contract

import app.author.today.feature_audio_player_service_api.data.AudioPlayerSettings
import kotlinx.coroutines.flow.StateFlow

/**
 * Получение настроек аудиоплеера
 */
interface GetAudioPlayerSettings {

    /**
     * Получение настроек аудиоплеера
     */
    suspend fun getSettings(): AudioPlayerSettings

    /**
     * Получение настроек аудиоплеера по умолчанию
     */
    suspend fun getDefaultSettings(): StateFlow<AudioPlayerSettings>
}
