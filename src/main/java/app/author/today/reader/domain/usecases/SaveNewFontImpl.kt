package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.contract.SaveNewFont
import java.io.InputStream

/**
 * Реализация UseCase для сохранения нового шрифта в читалке.
 *
 * Сохраняет шрифт через [ReaderSettingsRepository] и возвращает его результат.
 */
class SaveNewFontImpl(
    private val readerSettingsRepository: ReaderSettingsRepository
) : SaveNewFont {

    /**
     * Passes the font name and stream to the repository; the stream is handed over as is.
     */
    override suspend fun saveNewFont(name: String, stream: InputStream) {
        readerSettingsRepository.importExternalFont(fileName = name, stream = stream)
    }

}
