/*
 * Declares suspend calls that set and read a user's like on a work.
 */
package app.author.today.work_use_cases.data

interface WorkLikeRepository {

    suspend fun setLike(workId: Int, isLiked: Boolean): Result<Unit>

    suspend fun getLike(workId: Int): Result<Boolean>
}
