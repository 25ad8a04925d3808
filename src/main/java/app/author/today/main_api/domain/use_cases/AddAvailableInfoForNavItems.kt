/*
 * Declares a use case that maps the given navigation items, checked against the app state, to a
 * Boolean availability flag for each item.
 */
package app.author.today.main_api.domain.use_cases

import app.author.today.main_api.domain.entity.NavigationItems

import app.author.today.core_shared_entities.entity.AppState

interface AddAvailableInfoForNavItems {
    fun addAvailableInfo(
        items: Set<NavigationItems>,
        appState: AppState
    ): Map<NavigationItems, Boolean>
}
