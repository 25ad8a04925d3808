package app.author.today.audiobook_player.domain.contract

import app.author.today.feature_audio_player_service_api.data.entity.AudioBookData
import app.author.today.feature_audio_player_service_api.data.entity.LastProgressData
import kotlinx.coroutines.flow.Flow

/**
 * Подготовка данных для плеера
 */
interface GetWorkDataForPlayer {

    /**
     * Поготовка данных для плеера
     *
     * @param workId идентификатор произведения
     * @param currentWorkIsPlaying воспроизводится ли это произведение сейчас
     */
    suspend fun getWorkData(workId: Int, isPlayerActive: Boolean): Flow<Pair<AudioBookData, LastProgressData?>>
}
