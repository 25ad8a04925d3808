package app.author.today.work_use_cases.domain

/**
 * The first check accounts for both the user's status and the work's restrictions. The second
 * check uses only the user's status.
 */
interface WorkMarksAvailable {

    /**
     * Возвращает доступность закладок для текущего пользователя,
     * учитываются данные о статусе пользователя и об ограничениях произведения.
     * */
    suspend fun isWorkMarksAvailable(): Result<Boolean>

    /**
     * Возвращает доступность закладок для текущего пользователя,
     * учитываются данные о статусе пользователя,
     * но не учитываются никакие данные о самом произведении.
     * */
    suspend fun areWorkMarksAvailableForUser(): Result<Boolean>
}
