/*
 * Contract for saving a LibrarySettings value in a suspending call.
 */
package app.author.today.library.domain.use_cases.contract

import app.author.today.library.domain.entity.LibrarySettings

interface SaveLibrarySettings {
    suspend fun saveLibrarySettings(librarySettings: LibrarySettings)
}
