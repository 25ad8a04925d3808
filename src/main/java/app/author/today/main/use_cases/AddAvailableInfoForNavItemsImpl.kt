/*
 * Marks which navigation items are usable in the current app state. Settings and library are
 * always available. Online and NoAPI also enable the catalogue, community and project items, while
 * every other state, including NoWebsite, keeps only those two.
 */
package app.author.today.main.use_cases

import app.author.today.core_shared_entities.entity.AppState
import app.author.today.main_api.domain.entity.NavigationItems
import app.author.today.main_api.domain.use_cases.AddAvailableInfoForNavItems

class AddAvailableInfoForNavItemsImpl : AddAvailableInfoForNavItems {

    override fun addAvailableInfo(
        items: Set<NavigationItems>, appState: AppState
    ): Map<NavigationItems, Boolean> {

        val available = mutableSetOf<NavigationItems>().apply {
            add(NavigationItems.SETTINGS)
            add(NavigationItems.LIBRARY)
        }

        // This set is empty, so the Online and NoWebsite branches that add it change nothing.
        val notAvailableForAnon = setOf<NavigationItems>()

        val available_no_API = setOf(
            NavigationItems.WORKS_POPULAR,
            NavigationItems.WORKS_NEW,
            NavigationItems.WORKS_DISCOUNT,
            NavigationItems.WORKS_RECOMMEND,
            NavigationItems.WHAT_TO_LISTEN,
            NavigationItems.WORKS_GENRES,
            NavigationItems.WORKS_EXTENDED_SEARCH,
            NavigationItems.WHAT_TO_LISTEN,

            NavigationItems.DISCUSSIONS,
            NavigationItems.COMMUNITY_TOP_AUTHORS,
            NavigationItems.COMMUNITY_TOP_USERS,
            NavigationItems.COMMUNITY_ILLUSTRATIONS,
            NavigationItems.COMMUNITY_COMPILATIONS,
            NavigationItems.AT_COMPILATIONS,
            NavigationItems.CONTESTS,

            NavigationItems.PROJECT_NEWS,
            NavigationItems.PROJECT_RULES,
            NavigationItems.PROJECT_HELP_CENTER,
            NavigationItems.PROJECT_SUGGESTIONS,
            NavigationItems.FEEDBACK,
        )
        when (appState) {
            AppState.Offline -> {}
            AppState.Online -> {
                available.apply {
                    addAll(notAvailableForAnon)
                    addAll(available_no_API)
                }
            }

            AppState.AllSystemsDown -> {}
            AppState.NoAPI -> {
                available.addAll(available_no_API)
            }

            AppState.NoWebsite -> {
                available.addAll(notAvailableForAnon)
            }

            AppState.Starting -> {}
        }

        // Maps each requested item to whether it is in the available set; items not passed in do
        // not appear in the map. For example, {LIBRARY, DISCUSSIONS} gives LIBRARY true and
        // DISCUSSIONS false when Offline, and both true under NoAPI. An empty input gives an empty
        // map.
        return items.associateBy({ it }, { it in available })
    }
}
