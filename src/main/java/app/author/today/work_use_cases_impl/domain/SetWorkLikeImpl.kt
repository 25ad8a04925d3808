/*
 * Sets or clears a like on a work by forwarding to WorkLikeRepository and returning its Result
 * without further handling.
 */
package app.author.today.work_use_cases_impl.domain

import app.author.today.work_use_cases.data.WorkLikeRepository
import app.author.today.work_use_cases.domain.SetWorkLike

internal class SetWorkLikeImpl(
    private val likeRepository: WorkLikeRepository
) : SetWorkLike {

    override suspend fun setWorkLike(workId: Int, isLiked: Boolean): Result<Unit> =
        likeRepository.setLike(workId, isLiked)
}
