/*
 * Marks which toolbar items are shown in the current app state. Profile and login are always
 * shown, and comments, search, notifications and messages are added under Online or NoAPI.
 */
package app.author.today.main.use_cases

import app.author.today.core_shared_entities.entity.AppState
import app.author.today.main_api.domain.entity.ToolbarItems
import app.author.today.main_api.domain.use_cases.AddAvailableInfoForToolbarItems

class AddAvailableInfoForToolbarItemsImpl : AddAvailableInfoForToolbarItems {

    override fun addAvailableInfo(
        items: Set<ToolbarItems>, appState: AppState
    ): Map<ToolbarItems, Boolean> {

        // This is a read-only set that the widening branches replace with a mutable copy, so the
        // starting literal itself is never modified.
        var available = setOf(
            ToolbarItems.PROFILE,
            ToolbarItems.LOGIN,
        )

        val notAvailableForAnon = setOf<ToolbarItems>(
            ToolbarItems.COMMENTS,
            ToolbarItems.SEARCH,
            ToolbarItems.NOTIFICATIONS,
            ToolbarItems.MESSAGES,
        )

        val available_no_API = setOf<ToolbarItems>()
        when (appState) {
            AppState.Offline -> {}
            AppState.Online -> {
                available = available.toMutableSet().apply {
                    addAll(notAvailableForAnon)
                    addAll(available_no_API)
                }
            }

            AppState.AllSystemsDown -> {}
            AppState.NoAPI -> {
                available = available.toMutableSet().apply {
                    addAll(notAvailableForAnon)
                }
            }

            AppState.NoWebsite -> {
                available = available.toMutableSet().apply {
                    addAll(available_no_API)
                }
            }

            AppState.Starting -> {}
        }

        // For example, {SEARCH, LOGIN} gives SEARCH false and LOGIN true when Offline, and the
        // same under NoWebsite, because the set that branch adds is empty.
        return items.associateBy({ it }, { it in available })
    }
}
