package app.author.today.main_api.domain.use_cases

/**
 * Gives the display order; the drawer receives this list together with the availability map.
 */
interface GetNavTopLevelItemsOrdered {
    fun getTopLevelItemsOrdered(userRoles: Set<*>): List<*>
}
