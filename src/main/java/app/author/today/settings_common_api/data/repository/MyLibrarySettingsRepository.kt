/*
 * Defines reading and saving which side, Left or Right, the library's side menu uses.
 */
package app.author.today.settings_common_api.data.repository

interface MyLibrarySettingsRepository {
    fun setSideMenu(
        library: SideMenuForLibrary
    )

    val sideMenu: SideMenuForLibrary

    enum class SideMenuForLibrary {
        Left, Right
    }
}
