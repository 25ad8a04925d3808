package app.author.today.main_api.presentation.view

interface AtNavigationDrawer {
    /**
     * ordered sets the row order, and navItems supplies each item's availability.
     */
    fun update(
        navItems: Map<*, *>,
        ordered: List<*>,
        vacanciesCounter: Int
    )
}
