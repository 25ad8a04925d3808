/*
 * Picks toolbar items from login state alone. Search is always present, followed either by the
 * signed-in set of messages, notifications, comments and profile, or by a single login entry.
 */
package app.author.today.main.use_cases

import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.main_api.domain.entity.ToolbarItems
import app.author.today.main_api.domain.use_cases.GetToolbarItemsForRoles

class GetToolbarItemsForRolesImpl : GetToolbarItemsForRoles {

    override fun getItemsForRoles(
        loggedInUser: Boolean,
        roles: Set<UserRoles>
    ) = searchToolbarItems().let { baseToolbarItems ->
        when {
            // Roles are not consulted here, and exactly one of the two branches is added, so LOGIN
            // and PROFILE never appear together.
            loggedInUser -> baseToolbarItems.plus(loggedInToolbarItems())
            else -> baseToolbarItems.plus(loginToolbarItems())
        }
    }

    private fun loggedInToolbarItems(): Set<ToolbarItems> = setOf(
        ToolbarItems.MESSAGES,
        ToolbarItems.NOTIFICATIONS,
        ToolbarItems.COMMENTS,
        ToolbarItems.PROFILE,
    )

    private fun searchToolbarItems(): Set<ToolbarItems> = setOf(
        ToolbarItems.SEARCH,
    )

    private fun loginToolbarItems(): Set<ToolbarItems> = setOf(
        ToolbarItems.LOGIN,
    )
}
