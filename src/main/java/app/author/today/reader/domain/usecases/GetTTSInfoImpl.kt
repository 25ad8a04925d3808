package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.reader_menu.TtsInfoRepository
import app.author.today.reader.domain.usecases.contract.GetTTSInfo

/**
 * Реализация UseCase для получения информации о настройках TTS.
 *
 * Извлекает информацию из [TtsInfoRepository].
 */
class GetTTSInfoImpl(
    private val ttsInfoRepository: TtsInfoRepository
) : GetTTSInfo {

    /**
     * @param workId ID текущей работы.
     * @return информация об озвучке.
     */
    override suspend fun getTtsInfo(
        workId: Int
    ) = ttsInfoRepository.getTtsInfo(workId)

}
