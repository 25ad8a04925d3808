/*
 * Declares a navigation drawer view that shows items with their availability flags, the ordered
 * top-level items and a vacancies counter.
 */
package app.author.today.main_api.presentation.view

import app.author.today.main_api.domain.entity.NavigationItems
import app.author.today.main_api.domain.entity.NavigationTopLevelItems

interface AtNavigationDrawer {
    fun showNavItems(
        navItems: Map<NavigationItems, Boolean>,
        ordered: List<NavigationTopLevelItems>,
        vacanciesCounter: Int
    )
}
