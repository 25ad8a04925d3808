package app.author.today.work_use_cases.domain

/**
 * Use case для получения списка [WorkTag], не показываемых у пользователя.
 * */
interface GetHiddenTagsForUser {

    /**
     * @return Set<WorkTag>.
     * */
    suspend fun getHiddenTags(): Result<Set<WorkTag>>
}
