/*
 * Declares a use case that maps the given profile drawer items, checked against the app state, to
 * a Boolean availability flag for each item.
 */
package app.author.today.main_api.domain.use_cases

import app.author.today.main_api.domain.entity.ProfileItems

import app.author.today.core_shared_entities.entity.AppState

interface AddAvailableInfoForProfileDrawerItems {
    fun addAvailableInfo(
        items: Set<ProfileItems>,
        appState: AppState
    ): Map<ProfileItems, Boolean>
}
