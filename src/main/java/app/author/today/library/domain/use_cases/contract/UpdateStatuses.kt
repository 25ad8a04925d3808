/*
 * Contract for applying one status to a set of work ids and returning the resulting visible list
 * for display.
 */
package app.author.today.library.domain.use_cases.contract

import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.library.domain.entity.WorkLibraryInfo

interface UpdateStatuses {
    suspend fun updateStatuses(
        worksId: Set<Int>,
        status: WorkLibraryStatus,
        currentVisibleList: List<WorkLibraryInfo>
    ): List<WorkLibraryInfo>
}
