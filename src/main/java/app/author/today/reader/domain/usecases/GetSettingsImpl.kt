package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.entity.Settings
import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.contract.GetSettings
import kotlinx.coroutines.flow.Flow

/**
 * Реализация UseCase для получения настроек читалки.
 *
 * Извлекает настройки из [ReaderSettingsRepository] и возвращает их как [Flow<Settings>].
 * Позволяет отслеживать изменения настроек в реальном времени.
 */
class GetSettingsImpl(
    private val repository: ReaderSettingsRepository
) : GetSettings {

    /**
     * @return Flow, испускающий текущие настройки читалки.
     */
    override operator fun invoke(): Flow<Settings> = repository.observeSettings()

}
