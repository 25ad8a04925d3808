/*
 * Applies a library status change to the list on screen and saves it to the repository in the
 * background. The visible list is rebuilt at once from a repository lookup. The write runs in a
 * separate coroutine, so the updated list is returned without waiting for it.
 */
package app.author.today.library.domain.use_cases

import app.author.today.core.extensions.currentInstant
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.library.domain.entity.WorkLibraryInfo
import app.author.today.library.domain.repository.LibraryRepository
import app.author.today.library.domain.use_cases.contract.UpdateStatuses
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext

class UpdateStatusesImpl(
    private val libraryRepository: LibraryRepository
) : UpdateStatuses {
    override suspend fun updateStatuses(
        worksId: Set<Int>,
        status: WorkLibraryStatus,
        currentVisibleList: List<WorkLibraryInfo>
    ): List<WorkLibraryInfo> {
        val updatedList = libraryRepository.getWorkLibraryInfos(workIds = worksId, status = status)
        // Only the keys are used: a matched entry is copied from the visible item, not replaced by
        // the fetched one.
        val updatedListMap = updatedList.associateBy { it.workId }
        val currentInstant = currentInstant()
        val newListVisible = currentVisibleList.map { work ->
            if (updatedListMap.containsKey(work.workId)) {
                // A work leaving None gets the current instant, one already in another status
                // since T keeps T, and a null time becomes now.
                val newDate = if (work.inLibraryState == WorkLibraryStatus.None) {
                    currentInstant
                } else work.addedToLibraryTime ?: currentInstant
                work.copy(
                    inLibraryState = status,
                    addedToLibraryTime = newDate
                )
            } else work
        }
        // This coroutine is a child of the caller's job and is cancelled with it. It stores
        // currentInstant for every id, even where the visible list kept an older date.
        CoroutineScope(coroutineContext).launch(Dispatchers.IO) {
            libraryRepository.updateLibraryStatuses(
                workIds = worksId,
                state = status,
                addedToLibraryTime = currentInstant
            )
        }

        return newListVisible
    }
}
