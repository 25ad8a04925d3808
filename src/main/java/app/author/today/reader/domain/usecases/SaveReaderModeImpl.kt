package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.contract.SaveReaderMode

/**
 * Реализация UseCase для сохранения режима отображения.
 *
 * Сохраняет режим отображения через [ReaderSettingsRepository], устанавливая значение
 * ночного режима на основе переданного значения [isNight].
 */
class SaveReaderModeImpl(
    private val readerSettingsRepository: ReaderSettingsRepository
) : SaveReaderMode {

    /**
     * @param isNight `true` для ночного режима, `false` для дневного.
     */
    override suspend fun saveReaderMode(isNight: Boolean) {
        // Only the night-mode flag is written; the other settings are left to saveSettings, so
        // this call and a full settings save can overwrite each other.
        readerSettingsRepository.setNightMode(isNight)
    }
}
