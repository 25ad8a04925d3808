/*
 * Declares the storage operations that the library use cases call. They cover the education-shown
 * flag, the library settings, the library card list, and lookups and writes of library status for
 * each work.
 */
package app.author.today.library.domain.repository

import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.library.domain.entity.LibrarySettings
import app.author.today.library.domain.entity.WorkLibraryInfo
import kotlinx.datetime.Instant

interface LibraryRepository {
    suspend fun isEducationNeeded(): Boolean
    suspend fun markEducationShown()
    suspend fun getWorkLibraryInfoCard(): List<WorkLibraryInfo>
    suspend fun getLibrarySettings(): LibrarySettings
    suspend fun getWorkLibraryInfos(
        workIds: Set<Int>,
        status: WorkLibraryStatus
    ): List<WorkLibraryInfo>

    /**
     * This is the only member that is not a suspend function, so it runs without suspending the
     * caller.
     */
    fun updateSettings(librarySettings: LibrarySettings)

    suspend fun updateLibraryStatuses(
        workIds: Set<Int>,
        state: WorkLibraryStatus,
        addedToLibraryTime: Instant
    )


}
