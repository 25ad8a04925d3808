/*
 * Marks which profile drawer items are usable in the current app state. Exit and library are
 * always available. The account, authoring, commercial and report items are added only for Online
 * and NoAPI, and every other state keeps just the base pair.
 */
package app.author.today.main.use_cases

import app.author.today.core_shared_entities.entity.AppState
import app.author.today.main_api.domain.entity.ProfileItems
import app.author.today.main_api.domain.use_cases.AddAvailableInfoForProfileDrawerItems

class AddAvailableInfoForProfileDrawerItemsImpl : AddAvailableInfoForProfileDrawerItems {

    override fun addAvailableInfo(
        items: Set<ProfileItems>, appState: AppState
    ): Map<ProfileItems, Boolean> {

        val available = mutableSetOf<ProfileItems>().apply {
            add(ProfileItems.EXIT)
            add(ProfileItems.LIBRARY)
        }

        // These items are added under Online and NoAPI; in all other states they map to false.
        val notAvailableForAnon = setOf<ProfileItems>(
            ProfileItems.PRIVACY,
            ProfileItems.IGNORE_LIST,
            ProfileItems.ADD,
            ProfileItems.ADD_WORK,
            ProfileItems.ADD_BLOG_POST,
            ProfileItems.ADD_ILLUSTRATION,
            ProfileItems.ADD_COMPILATION,
            ProfileItems.ADD_CYCLE_OF_WORKS,
            ProfileItems.BLOG,
            ProfileItems.ILLUSTRATIONS,
            ProfileItems.COMPILATIONS,
            ProfileItems.REVIEWS,
            ProfileItems.WORKS,
            ProfileItems.CYCLES_OF_WORKS,
            ProfileItems.ACCOUNT_MY_PAGE,
            ProfileItems.ACCOUNT_GENERAL,
            ProfileItems.ACCOUNT_SAFETY,
            ProfileItems.ACCOUNT_PAYMENTS,
            ProfileItems.PERSONAL_ACCOUNT,
            ProfileItems.ACCOUNT_MY_ORDER_HISTORY,
            ProfileItems.COMMERCIAL_EXPAND,
            ProfileItems.COMMERCIAL_STATUS_START,
            ProfileItems.COMMERCIAL_STATUS_AGENCY_CONTRACT,
            ProfileItems.COMMERCIAL_STATUS_DISCOUNTS,
            ProfileItems.COMMERCIAL_STATUS_SUMMARY,
            ProfileItems.COMMERCIAL_STATUS_WITHDRAWAL,
            ProfileItems.COMMERCIAL_REPORTS,
            ProfileItems.REPORTS_READER_ACTIVITY,
        )

        // This set is empty, so adding it in the Online and NoWebsite branches changes nothing,
        // and NoWebsite behaves the same as Offline.
        val availableNoWebsite = setOf<ProfileItems>()

        when (appState) {
            AppState.Offline -> {}
            AppState.Online -> {
                available.apply {
                    addAll(availableNoWebsite)
                    addAll(notAvailableForAnon)
                }
            }

            AppState.AllSystemsDown -> {}
            AppState.NoAPI -> {
                available.addAll(notAvailableForAnon)
            }

            AppState.NoWebsite -> {
                available.addAll(availableNoWebsite)
            }

            AppState.Starting -> {}
        }

        // The result covers only the requested items, each keyed by itself. For example, {WORKS,
        // EXIT} under NoWebsite gives WORKS false and EXIT true, while under NoAPI both are true.
        return items.associateBy({ it }, { it in available })
    }
}
