/*
 * Forwards work meta-info reads to WorkMetaInfoRepository; only the refresh combines two calls,
 * updating the work and then reading it back.
 */
package app.author.today.work_use_cases_impl.domain

import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.work_use_cases.domain.GetWorkInfo
import app.author.today.work_use_cases_impl.data.contract.WorkMetaInfoRepository
import kotlinx.coroutines.flow.Flow

internal class GetWorkInfoImpl(
    private val workRepository: WorkMetaInfoRepository
) : GetWorkInfo {

    override suspend fun getWorkInfo(workId: Int): WorkMetaInfo? = workRepository.getWorkMetaInfo(workId)

    override suspend fun getWorkInfos(workIds: List<Int>): List<WorkMetaInfo> = workRepository.getWorkMetaInfo(workIds)

    /**
     * The read follows the update so the value returned comes after it; a null result is whatever
     * that read gives back.
     */
    override suspend fun refreshWorkInfo(workId: Int): WorkMetaInfo? {
        workRepository.updateWorkInfo(workId)
        return workRepository.getWorkMetaInfo(workId)
    }

    override suspend fun getWorkInfoFlow(workId: Int): Flow<WorkMetaInfo> = workRepository.getWorkMetaInfoFlow(workId)
}
