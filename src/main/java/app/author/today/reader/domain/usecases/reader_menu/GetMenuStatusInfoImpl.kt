package app.author.today.reader.domain.usecases.reader_menu

import app.author.today.reader.domain.usecases.contract.GetMenuStatusInfo
import app.author.today.work_use_cases.data.WorkStatusRepository

/**
 * Forwards the work id to the shared work status repository; this layer adds no logic.
 */
class GetMenuStatusInfoImpl(
    private val statusRepository: WorkStatusRepository,
) : GetMenuStatusInfo {
    override suspend fun getMenuStatusInfo(workId: Int) = statusRepository.getStatus(workId)
}
