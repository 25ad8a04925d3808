/*
 * Builds the profile drawer entries for a user by starting from a base set and passing it through
 * a chain of role checks, each of which may add items for one role. The base set reads the library
 * side menu setting, so the drawer's library entry exists only when that setting is Right. Because
 * sets ignore duplicates and plus keeps insertion order, role items land after the base items, in
 * the order the checks run.
 */
package app.author.today.main.use_cases

import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.main_api.domain.entity.ProfileItems
import app.author.today.main_api.domain.use_cases.GetProfileDrawerItemsForRoles
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository

class GetProfileDrawerItemsForRolesImpl(
    private val myLibrarySettingsRepository: MyLibrarySettingsRepository,
) : GetProfileDrawerItemsForRoles {

    override fun getItemsForRoles(
        loggedInUser: Boolean,
        roles: Set<UserRoles>
    ): Set<ProfileItems> = baseProfileItems().let { baseListItems ->
        when {
            roles.contains(UserRoles.WRITER) -> {
                // Writers get their work and report items, plus the entry that expands the
                // commercial section.
                baseListItems.plus(writerProfileItems())
                    .plus(ProfileItems.COMMERCIAL_EXPAND)
            }

            else -> baseListItems
        }
    }.let { baseWriterListItems ->
        when {
            roles.contains(UserRoles.BLOGGER) -> baseWriterListItems.plus(ProfileItems.BLOG)
            else -> baseWriterListItems
        }
    }.let { baseBloggerListItems ->
        when {
            // Either illustrator role is enough; holding both still adds ILLUSTRATIONS only once.
            roles.contains(UserRoles.ILLUSTRATOR) || roles.contains(UserRoles.PRO_ILLUSTRATOR) -> {
                baseBloggerListItems.plus(ProfileItems.ILLUSTRATIONS)
            }

            else -> baseBloggerListItems
        }
    }.let { baseIllustratorListItems ->
        when {
            roles.contains(UserRoles.REVIEWER) -> baseIllustratorListItems.plus(ProfileItems.REVIEWS)
            else -> baseIllustratorListItems
        }
    }.let { combinedBase ->
        when {
            // Exactly one commercial branch applies: commercial users get the four status items,
            // and all others get the entry for starting commercial status. Example: roles {WRITER}
            // yields the base items, the writer items and COMMERCIAL_EXPAND, then
            // COMMERCIAL_STATUS_START.
            roles.contains(UserRoles.COMMERCIAL) -> combinedBase.plus(commercialProfileItems())
            else -> combinedBase.plus(ProfileItems.COMMERCIAL_STATUS_START)
        }
    }

    /**
     * The library entry comes from takeIf, which returns null unless the side menu is Right, and
     * setOfNotNull drops that null.
     */
    private fun baseProfileItems(): Set<ProfileItems> =
        setOfNotNull(
            ProfileItems.ACCOUNT_MY_PAGE,

            ProfileItems.LIBRARY.takeIf { myLibrarySettingsRepository.sideMenu == MyLibrarySettingsRepository.SideMenuForLibrary.Right },

            ProfileItems.ACCOUNT_GENERAL,
            ProfileItems.ACCOUNT_SAFETY,
            ProfileItems.ACCOUNT_PAYMENTS,
            ProfileItems.PERSONAL_ACCOUNT,
            ProfileItems.ACCOUNT_MY_ORDER_HISTORY,

            ProfileItems.PRIVACY,
            ProfileItems.IGNORE_LIST,

            ProfileItems.ADD,

            ProfileItems.ADD_WORK,
            ProfileItems.ADD_BLOG_POST,
            ProfileItems.ADD_ILLUSTRATION,
            ProfileItems.ADD_COMPILATION,
            ProfileItems.ADD_CYCLE_OF_WORKS,
            ProfileItems.COMPILATIONS,

            ProfileItems.EXIT,
        )

    private fun writerProfileItems(): Set<ProfileItems> = setOf(
        ProfileItems.WORKS,
        ProfileItems.CYCLES_OF_WORKS,
        ProfileItems.COMMERCIAL_REPORTS,
        ProfileItems.REPORTS_READER_ACTIVITY,
    )

    private fun commercialProfileItems(): Set<ProfileItems> = setOf(
        ProfileItems.COMMERCIAL_STATUS_AGENCY_CONTRACT,
        ProfileItems.COMMERCIAL_STATUS_SUMMARY,
        ProfileItems.COMMERCIAL_STATUS_DISCOUNTS,
        ProfileItems.COMMERCIAL_STATUS_WITHDRAWAL,
    )
}
