/*
 * Refreshes one work through WorkMetaInfoRepository and returns the meta-info read afterwards,
 * following the same two steps as GetWorkInfoImpl.refreshWorkInfo; null comes from that read.
 */
package app.author.today.work_use_cases_impl.domain

import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.work_use_cases.domain.UpdateWorkInfoFromNet
import app.author.today.work_use_cases_impl.data.contract.WorkMetaInfoRepository

internal class UpdateWorkInfoFromNetImpl(
    private val workRepository: WorkMetaInfoRepository
) : UpdateWorkInfoFromNet {

    override suspend fun updateWorkInfoFromNet(workId: Int): WorkMetaInfo? {
        workRepository.updateWorkInfo(workId)
        return workRepository.getWorkMetaInfo(workId)
    }
}
