package app.author.today.main_api.domain.use_cases

interface GetProfileTopLevelItemsOrdered {
    fun getTopLevelItemsOrdered(userRoles: Set<*>): List<*>
}
