package app.author.today.work_use_cases_impl.domain

import app.author.today.work_use_cases.data.WorkLikeRepository
import app.author.today.work_use_cases.domain.SetWorkLike

internal class SetWorkLikeImpl(
    private val likeRepository: WorkLikeRepository
) : SetWorkLike {

    /**
     * Throws IllegalArgumentException when the repository returns null instead of a result.
     */
    override suspend fun setWorkLike(workId: Int, isLiked: Boolean): Boolean =
        requireNotNull(likeRepository.setLike(workId, isLiked))
}
