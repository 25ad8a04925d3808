package app.author.today.work_use_cases.domain

/**
 * Use case для получения списка id жанров, не показываемых у пользователя.
 * */
interface GetHiddenGenresIdsForUser {

    /**
     * @return List<Int>.
     * */
    suspend fun getHiddenGenresIds(): Result<List<Int>>
}
