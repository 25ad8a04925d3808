/*
 * Satisfies SaveLibrarySettings by handing the settings to LibraryRepository.updateSettings.
 */
package app.author.today.library.domain.use_cases

import app.author.today.library.domain.entity.LibrarySettings
import app.author.today.library.domain.repository.LibraryRepository
import app.author.today.library.domain.use_cases.contract.SaveLibrarySettings

class SaveLibrarySettingsImpl(
    private val libraryRepository: LibraryRepository
) : SaveLibrarySettings {
    /**
     * The repository call does not suspend, so this suspend wrapper finishes as soon as
     * updateSettings returns.
     */
    override suspend fun saveLibrarySettings(librarySettings: LibrarySettings) {
        libraryRepository.updateSettings(librarySettings)
    }


}
