/*
 * Declares a use case that picks the set of profile drawer items from whether a user is logged in
 * and from that user's roles.
 */
package app.author.today.main_api.domain.use_cases

import app.author.today.main_api.domain.entity.ProfileItems

import app.author.today.core_shared_entities.entity.UserRoles

interface GetProfileDrawerItemsForRoles {

    fun getItemsForRoles(
        loggedInUser: Boolean,
        roles: Set<UserRoles>
    ): Set<ProfileItems>
}
