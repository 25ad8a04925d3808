/*
 * Keeps the library side-menu side in shared preferences by wrapping a string field delegate from
 * SharedPreferencesDelegate under the key side_menu. The sideMenu getter and setSideMenu both go
 * through that one delegate with the sideMenu property reference, so reads and writes share the
 * same stored value.
 */
package app.author.today.settings_my_library.data.repository

import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.settings_common_api.data.repository.MyLibrarySettingsRepository

internal class MyLibrarySettingsRepositoryImpl(
    sharedPreferencesDelegate: SharedPreferencesDelegate,
) : MyLibrarySettingsRepository  {

    private val prefsDelegate: SharedPreferencesDelegate = sharedPreferencesDelegate

    /**
     * Saves the entry's toString, for example "Left", and restores by matching that text against
     * every entry; any stored string that matches none, such as one left over after renaming an
     * entry, yields Right.
     */
    private val sideMenuDelegate =
        prefsDelegate.StringFieldDelegate<MyLibrarySettingsRepository.SideMenuForLibrary>(
            key = "side_menu",
            mapToSave = { it.toString() },
            mapToRestore = { str ->
                MyLibrarySettingsRepository.SideMenuForLibrary.entries.firstOrNull { it.toString() == str }
                    ?: MyLibrarySettingsRepository.SideMenuForLibrary.Right  // дефолт
            }
        )

    override val sideMenu: MyLibrarySettingsRepository.SideMenuForLibrary
        get() = sideMenuDelegate.getValue(this, ::sideMenu)

    override fun setSideMenu(library: MyLibrarySettingsRepository.SideMenuForLibrary) {
        sideMenuDelegate.setValue(this, ::sideMenu, library)
    }

    companion object
}
