package app.author.today.work_use_cases_impl.domain

import app.author.today.work_use_cases.data.WorkLikeRepository
import app.author.today.work_use_cases.domain.GetWorkLikeInfo

internal class GetWorkLikeInfoImpl(
    private val likeRepository: WorkLikeRepository
) : GetWorkLikeInfo {

    /**
     * Null is passed through unchanged, so callers must handle an unknown like state.
     */
    override suspend fun getWorkLikeInfo(workId: Int): Boolean? = likeRepository.getLike(workId)
}
