/*
 * Declares an owner that exposes a navigation drawer, which may be null.
 */
package app.author.today.main_api.presentation.view

interface AtNavigationDrawerHolder {
    val navDrawer: AtNavigationDrawer?
}
