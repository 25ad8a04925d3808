/*
 * Declares an owner that exposes a profile drawer, which may be null.
 */
package app.author.today.main_api.presentation.view

interface AtProfileDrawerHolder {
    val profileDrawer: AtProfileDrawer?
}
