/*
 * Declares a use case that returns navigation top-level items as an ordered list for a given set
 * of user roles.
 */
package app.author.today.main_api.domain.use_cases

import app.author.today.main_api.domain.entity.NavigationTopLevelItems

import app.author.today.core_shared_entities.entity.UserRoles

interface GetNavTopLevelItemsOrdered {
    fun getTopLevelItemsOrdered(userRoles: Set<UserRoles>): List<NavigationTopLevelItems>
}
