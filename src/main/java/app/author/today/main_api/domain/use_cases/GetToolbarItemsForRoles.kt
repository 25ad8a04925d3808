/*
 * Declares a use case that picks the set of toolbar items from whether a user is logged in and
 * from that user's roles.
 */
package app.author.today.main_api.domain.use_cases

import app.author.today.main_api.domain.entity.ToolbarItems

import app.author.today.core_shared_entities.entity.UserRoles

interface GetToolbarItemsForRoles {

    fun getItemsForRoles(
        loggedInUser: Boolean,
        roles: Set<UserRoles>
    ): Set<ToolbarItems>
}
