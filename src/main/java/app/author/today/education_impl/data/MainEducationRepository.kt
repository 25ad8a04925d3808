/*
 * Holds three Boolean flags that decide whether each education hint should be shown. Each flag is
 * a property delegated to its own BooleanFieldDelegate, made from the user preferences delegate
 * with a distinct key, so every read and write of a property goes through that delegate.
 */
package app.author.today.education_impl.data

import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate

class MainEducationRepository(prefsDelegate: UserSharedPreferencesDelegate) {

    private val homeEducationDelegate = prefsDelegate.BooleanFieldDelegate(
        "need_show_home_education",
        true
    )
    /**
     * Unlike the home and catalog delegates, this one is built with false as its second argument.
     */
    private val reorganizeSideMenusEducationDelegate = prefsDelegate.BooleanFieldDelegate(
        "need_show_reorganize_side_menus_education",
        false
    )
    private val catalogEducationDelegate = prefsDelegate.BooleanFieldDelegate(
        "need_show_catalog_education",
        true
    )

    var needShowHomeEducation by homeEducationDelegate
    var needShowReorganizeSideMenusEducation by reorganizeSideMenusEducationDelegate
    var needShowCatalogEducation by catalogEducationDelegate

    companion object
}
