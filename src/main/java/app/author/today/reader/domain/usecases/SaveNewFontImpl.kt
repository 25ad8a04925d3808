package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.entity.TextSettings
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
     * Passes the font name and stream to the repository and returns the font it selected.
     */
    override suspend fun saveNewFont(name: String, stream: InputStream): TextSettings.Font =
        readerSettingsRepository.importExternalFont(fileName = name, stream = stream).textSettings.fontSettings.font

}
