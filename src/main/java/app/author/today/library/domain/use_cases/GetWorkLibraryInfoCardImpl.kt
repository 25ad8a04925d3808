/*
 * Satisfies GetWorkLibraryInfoCard by returning the list from
 * LibraryRepository.getWorkLibraryInfoCard as is. It does no filtering or sorting, and an empty
 * result passes through empty.
 */
package app.author.today.library.domain.use_cases

import app.author.today.library.domain.entity.WorkLibraryInfo

import app.author.today.library.domain.repository.LibraryRepository
import app.author.today.library.domain.use_cases.contract.GetWorkLibraryInfoCard

class GetWorkLibraryInfoCardImpl(
    private val libraryRepository: LibraryRepository
) : GetWorkLibraryInfoCard {
    override suspend fun getWorkLibraryInfoCard(): List<WorkLibraryInfo> {
        return libraryRepository.getWorkLibraryInfoCard()
    }
}
