/*
 * Builds the set of side navigation entries from a fixed list of items, with a library entry that
 * is added only when the library setting puts it on the left side menu. The setting is read on
 * every call, so a change shows up the next time items are requested.
 */
package app.author.today.main.use_cases

import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.main_api.domain.entity.NavigationItems
import app.author.today.main_api.domain.use_cases.GetNavItemsForRoles
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository

class GetNavItemsForRolesImpl(
    private val myLibrarySettingsRepository: MyLibrarySettingsRepository,
) : GetNavItemsForRoles {

    /**
     * setOfNotNull keeps insertion order and drops the null that takeIf yields when the side menu
     * is not Left, so the library entry is either first or absent; with Right, the profile drawer
     * builder adds its own library item instead.
     */
    override fun getNavItems(
        loggedInUser: Boolean,
        roles: Set<UserRoles>
    ): Set<NavigationItems> = setOfNotNull(
        NavigationItems.LIBRARY.takeIf { myLibrarySettingsRepository.sideMenu == MyLibrarySettingsRepository.SideMenuForLibrary.Left },

        NavigationItems.WORKS_POPULAR,
        NavigationItems.WORKS_NEW,
        NavigationItems.WORKS_DISCOUNT,
        NavigationItems.WORKS_RECOMMEND,

        NavigationItems.WHAT_TO_LISTEN,

        NavigationItems.WORKS_GENRES,
        NavigationItems.WORKS_EXTENDED_SEARCH,

        NavigationItems.DISCUSSIONS,

        NavigationItems.COMMUNITY_TOP_AUTHORS,
        NavigationItems.COMMUNITY_TOP_USERS,
        NavigationItems.COMMUNITY_ILLUSTRATIONS,
        NavigationItems.COMMUNITY_COMPILATIONS,


        NavigationItems.AT_COMPILATIONS,

        NavigationItems.CONTESTS,

        NavigationItems.PROJECT_NEWS,
        NavigationItems.PROJECT_RULES,
        NavigationItems.PROJECT_SUGGESTIONS,
        NavigationItems.PROJECT_HELP_CENTER,

        NavigationItems.SETTINGS,
        NavigationItems.FEEDBACK,
    )
}
