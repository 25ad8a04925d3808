package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.reader_menu.TtsInfoRepository
import app.author.today.reader.domain.usecases.contract.UpdateNeedShowTtsDescription

/**
 * Реализация UseCase для установки нужности показа описания TTS.
 *
 * Устанавливает флаг через [TtsInfoRepository], указывая, нужно ли показывать описание озвучки.
 */
class UpdateNeedShowTtsDescriptionImpl(
    private val ttsInfoRepository: TtsInfoRepository
) : UpdateNeedShowTtsDescription {

    /**
     * The flag is stored as the repository's TTS tooltip setting; this runs synchronously on the
     * caller's thread.
     */
    override fun setNeedShowTtsDescription(need: Boolean) {
        ttsInfoRepository.setTtsNeeded(need)
    }

}
