/*
 * Asks WorkLikeRepository whether a work is liked and hands back its Result unchanged; no caching
 * or retry happens here.
 */
package app.author.today.work_use_cases_impl.domain

import app.author.today.work_use_cases.data.WorkLikeRepository
import app.author.today.work_use_cases.domain.GetWorkLikeInfo

internal class GetWorkLikeInfoImpl(
    private val likeRepository: WorkLikeRepository
) : GetWorkLikeInfo {

    override suspend fun getWorkLikeInfo(workId: Int): Result<Boolean> = likeRepository.getLike(workId)
}
