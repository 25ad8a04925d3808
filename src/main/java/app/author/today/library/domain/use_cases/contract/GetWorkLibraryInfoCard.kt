/*
 * Contract for loading the list of work library info entries.
 */
package app.author.today.library.domain.use_cases.contract

import app.author.today.library.domain.entity.WorkLibraryInfo

interface GetWorkLibraryInfoCard {
    suspend fun getWorkLibraryInfoCard(): List<WorkLibraryInfo>
}
