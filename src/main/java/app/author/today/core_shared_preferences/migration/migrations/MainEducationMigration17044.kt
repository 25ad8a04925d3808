/*
 * Sets need_show_home_education to true unconditionally, replacing any stored false.
 */
package app.author.today.core_shared_preferences.migration.migrations

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.author.today.core_shared_preferences.migration.SharedPreferencesInstanceMigrator

object MainEducationMigration17044 : SharedPreferencesInstanceMigrator.Migration() {
    override fun apply(migrator: SharedPreferencesInstanceMigrator, prefs: SharedPreferences, context: Context) {
        // commit = true writes synchronously, so the flag is saved before apply returns.
        prefs.edit(commit = true) {
            putBoolean("need_show_home_education", true)
        }
    }

    override fun getFailureStrategy(exception: Exception): Int = 3
}
