/*
 * Sets need_show_reorganize_side_menus_education to true whether or not it existed, replacing any
 * stored false.
 */
package app.author.today.core_shared_preferences.migration.migrations

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.author.today.core_shared_preferences.migration.SharedPreferencesInstanceMigrator

object MainEducationMigration17051 : SharedPreferencesInstanceMigrator.Migration() {
    override fun apply(migrator: SharedPreferencesInstanceMigrator, prefs: SharedPreferences, context: Context) {
        prefs.edit(commit = true) {
            putBoolean("need_show_reorganize_side_menus_education", true)
        }
    }

    /**
     * Shares failure code 3 with the other education and cache migrations, whatever the exception.
     */
    override fun getFailureStrategy(exception: Exception): Int = 3
}
