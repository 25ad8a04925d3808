package app.author.today.work_use_cases.domain

/**
 * Use case для получения списка [WorkTag], не показываемых у пользователя.
 * */
interface GetHiddenTagsForUser {

    /**
     * @return the hidden tags.
     * */
    suspend fun getHiddenTags(): Set<String>
}
