package app.author.today.work_use_cases_impl.domain

import app.author.today.work_use_cases.domain.UpdateWorkInfoFromNet
import app.author.today.work_use_cases_impl.data.contract.WorkMetaInfoRepository

internal class UpdateWorkInfoFromNetImpl(
    private val workRepository: WorkMetaInfoRepository
) : UpdateWorkInfoFromNet {

    override suspend fun updateWorkInfoFromNet(workId: Int) {
        // The result is discarded; the call is made only for its effect on the repository.
        workRepository.loadMetaInfo(workId)
    }
}
