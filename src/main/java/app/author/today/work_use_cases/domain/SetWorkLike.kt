package app.author.today.work_use_cases.domain

/**
 * Changes only the like. It does not check the user's rights or any legal restriction.
 */
interface SetWorkLike {

    /**
     * Не проверяет права пользователя на лайк произведения.
     * Можно применять лайк к работам, закрытым по закону.
     * */
    suspend fun setWorkLike(workId: Int, isLiked: Boolean): Result<Unit>
}
