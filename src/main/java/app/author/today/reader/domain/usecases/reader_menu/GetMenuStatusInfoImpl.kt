package app.author.today.reader.domain.usecases.reader_menu

import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.reader.domain.usecases.contract.GetMenuStatusInfo
import app.author.today.work_use_cases.data.WorkStatusRepository

/**
 * Reads the status from the shared work status repository; a work with no status is None.
 */
class GetMenuStatusInfoImpl(
    private val statusRepository: WorkStatusRepository,
) : GetMenuStatusInfo {
    override suspend fun getMenuStatusInfo(workId: Int) =
        statusRepository.getStatus(workId).getOrThrow() ?: WorkLibraryStatus.None
}
