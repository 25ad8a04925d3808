package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.contract.ResetSettings

/**
 * Реализация UseCase для сброса настроек читателя.
 *
 * Сбрасывает настройки в [ReaderSettingsRepository], устанавливая их значения по умолчанию.
 */
class ResetSettingsImpl(
    private val readerSettingsRepository: ReaderSettingsRepository
) : ResetSettings {

    /**
     * Resets reader settings to their defaults; the work is delegated entirely to the repository
     * call below, and nothing is returned to the caller.
     */
    override suspend fun resetSettings() {
        readerSettingsRepository.getResetSettings()
    }
}
