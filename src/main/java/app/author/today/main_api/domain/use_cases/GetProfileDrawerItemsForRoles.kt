package app.author.today.main_api.domain.use_cases

interface GetProfileDrawerItemsForRoles {

    fun getItemsForRoles(
        loggedInUser: Boolean,
        roles: Set<*>
    ): Set<*>
}
