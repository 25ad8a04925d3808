package app.author.today.work_use_cases.domain

/**
 * The result is true when the user has liked the work with id workId.
 */
interface GetWorkLikeInfo {

    /**
     * Возвращает лайк пользователя к произведению с id [workId].
     * */
    suspend fun getWorkLikeInfo(workId: Int): Result<Boolean>
}
