/*
 * Satisfies GetSettings by passing the call straight to LibraryRepository.getLibrarySettings and
 * returning its result unchanged, with no caching or transformation.
 */
package app.author.today.library.domain.use_cases

import app.author.today.library.domain.entity.LibrarySettings
import app.author.today.library.domain.repository.LibraryRepository
import app.author.today.library.domain.use_cases.contract.GetSettings

class GetLibrarySettingsImpl(
    private val libraryRepository: LibraryRepository
) : GetSettings {
    override suspend fun getSettings(): LibrarySettings {
        return libraryRepository.getLibrarySettings()
    }
}
