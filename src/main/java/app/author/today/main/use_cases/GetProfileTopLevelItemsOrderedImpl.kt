/*
 * Returns the profile's top-level groups in display order, built as a list of optional sublists
 * that are flattened together. The COMMERCIAL and REPORTS pair sits either at the front or just
 * before EXIT, depending on whether the roles include COMMERCIAL.
 */
package app.author.today.main.use_cases

import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.main_api.domain.entity.ProfileTopLevelItems
import app.author.today.main_api.domain.use_cases.GetProfileTopLevelItemsOrdered
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository

class GetProfileTopLevelItemsOrderedImpl(
    private val myLibrarySettingsRepository: MyLibrarySettingsRepository,
): GetProfileTopLevelItemsOrdered {

    /**
     * The two commercial conditions are opposites, so exactly one pair is non-null and appears
     * once, while listOfNotNull discards the other. EXIT always ends the list. Example: with the
     * COMMERCIAL role and the side menu on Left, the list is COMMERCIAL, REPORTS, PRIVACY through
     * ACCOUNT, then EXIT.
     */
    override fun getTopLevelItemsOrdered(userRoles: Set<UserRoles>): List<ProfileTopLevelItems> = listOfNotNull(
        listOf(ProfileTopLevelItems.COMMERCIAL, ProfileTopLevelItems.REPORTS).takeIf { userRoles.contains(element = UserRoles.COMMERCIAL) },

        listOfNotNull(
            ProfileTopLevelItems.LIBRARY.takeIf { myLibrarySettingsRepository.sideMenu == MyLibrarySettingsRepository.SideMenuForLibrary.Right },

            ProfileTopLevelItems.PRIVACY,
            ProfileTopLevelItems.IGNORE_LIST,
            ProfileTopLevelItems.ACCOUNT_PAYMENTS,

            ProfileTopLevelItems.ADD,
            ProfileTopLevelItems.BLOG,
            ProfileTopLevelItems.ILLUSTRATIONS,
            ProfileTopLevelItems.COMPILATIONS,
            ProfileTopLevelItems.REVIEWS,
            ProfileTopLevelItems.WORKS,
            ProfileTopLevelItems.CYCLES_OF_WORKS,

            ProfileTopLevelItems.ACCOUNT_MY_PAGE,
            ProfileTopLevelItems.ACCOUNT,
        ),

        listOf(ProfileTopLevelItems.COMMERCIAL, ProfileTopLevelItems.REPORTS).takeIf { !userRoles.contains(element = UserRoles.COMMERCIAL) },

        listOf(ProfileTopLevelItems.EXIT),
    ).flatten()
}
