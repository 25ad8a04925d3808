/*
 * Produces the ordered list of top-level navigation groups. Like the nav items builder, it puts
 * the library first only when the side menu setting is Left, then follows with a fixed sequence
 * that ends with settings and feedback.
 */
package app.author.today.main.use_cases

import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.main_api.domain.entity.NavigationTopLevelItems
import app.author.today.main_api.domain.use_cases.GetNavTopLevelItemsOrdered
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository

class GetNavTopLevelItemsOrderedImpl(
    private val myLibrarySettingsRepository: MyLibrarySettingsRepository,
) : GetNavTopLevelItemsOrdered {

    /**
     * The order written here is the order returned; with the setting on Right, takeIf yields null
     * and the list starts at WORKS instead.
     */
    override fun getTopLevelItemsOrdered(
        userRoles: Set<UserRoles>
    ): List<NavigationTopLevelItems> = listOfNotNull(
        NavigationTopLevelItems.LIBRARY.takeIf { myLibrarySettingsRepository.sideMenu == MyLibrarySettingsRepository.SideMenuForLibrary.Left },

        NavigationTopLevelItems.WORKS,
        NavigationTopLevelItems.WHAT_TO_LISTEN,
        NavigationTopLevelItems.DISCUSSIONS,
        NavigationTopLevelItems.COMMUNITY,

        NavigationTopLevelItems.CONTESTS,

        NavigationTopLevelItems.PROJECT_NEWS,
        NavigationTopLevelItems.PROJECT_RULES,
        NavigationTopLevelItems.PROJECT_SUGGESTIONS,
        NavigationTopLevelItems.PROJECT_HELP_CENTER,

        NavigationTopLevelItems.SETTINGS,
        NavigationTopLevelItems.FEEDBACK,
    )
}
