package app.author.today.main_api.domain.use_cases

interface GetToolbarItemsForRoles {

    fun getItemsForRoles(
        loggedInUser: Boolean,
        roles: Set<*>
    ): Set<*>
}
