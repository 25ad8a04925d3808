package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.contract.SaveSettings

/**
 * Реализация UseCase для сохранения настроек читалки.
 *
 * Сохраняет настройки через [ReaderSettingsRepository].
 */
class SaveSettingsImpl(
    private val readerSettingsRepository: ReaderSettingsRepository
) : SaveSettings {

    /**
     * @param settings Новые настройки читалки.
     */
    override suspend fun saveSettings(settings: Settings) {
        // The whole Settings object is passed as given, and any listener on the GetSettings flow
        // depends on the repository emitting this change.
        readerSettingsRepository.saveSettings(settings)
    }
}
