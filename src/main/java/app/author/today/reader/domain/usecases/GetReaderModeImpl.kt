package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.contract.GetReaderMode

/**
 * Реализация UseCase для получения режима отображения.
 */
class GetReaderModeImpl(
    private val readerSettingsRepository: ReaderSettingsRepository
) : GetReaderMode
