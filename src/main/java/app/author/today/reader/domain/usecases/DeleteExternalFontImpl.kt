/*
 * Deletes an external font through the settings repository. The Settings value that the repository
 * returns is dropped, so callers get Unit.
 */
package app.author.today.reader.domain.usecases

import app.author.today.reader.domain.entity.TextSettings
import app.author.today.reader.domain.repository.ReaderSettingsRepository
import app.author.today.reader.domain.usecases.contract.DeleteExternalFont

class DeleteExternalFontImpl(
    private val readerSettingsRepository: ReaderSettingsRepository
) : DeleteExternalFont {

    override suspend fun deleteExternalFont(font: TextSettings.Font.ExternalFont) {
        readerSettingsRepository.deleteExternalFont(font)
    }
}
