/*
 * Declares a use case that maps the given toolbar items, checked against the app state, to a
 * Boolean availability flag for each item.
 */
package app.author.today.main_api.domain.use_cases

import app.author.today.main_api.domain.entity.ToolbarItems

import app.author.today.core_shared_entities.entity.AppState

interface AddAvailableInfoForToolbarItems {
    fun addAvailableInfo(
        items: Set<ToolbarItems>,
        appState: AppState
    ): Map<ToolbarItems, Boolean>
}
