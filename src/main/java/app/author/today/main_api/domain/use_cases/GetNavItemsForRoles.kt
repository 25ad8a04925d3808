package app.author.today.main_api.domain.use_cases

/**
 * A logged-out user is passed as a flag alongside roles rather than as an empty role set.
 */
interface GetNavItemsForRoles {

    fun getNavItems(
        loggedInUser: Boolean,
        roles: Set<*>
    ): Set<*>
}
