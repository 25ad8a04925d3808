/*
 * Declares a use case that returns profile top-level items as an ordered list for a given set of
 * user roles.
 */
package app.author.today.main_api.domain.use_cases

import app.author.today.main_api.domain.entity.ProfileTopLevelItems

import app.author.today.core_shared_entities.entity.UserRoles

interface GetProfileTopLevelItemsOrdered {
    fun getTopLevelItemsOrdered(userRoles: Set<UserRoles>): List<ProfileTopLevelItems>
}
