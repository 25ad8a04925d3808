/*
 * Deletes every key whose name contains _prefs_stats, keeping no copy elsewhere.
 */
package app.author.today.core_shared_preferences.migration.migrations

import android.content.Context
import android.content.SharedPreferences
import app.author.today.core_shared_preferences.migration.SharedPreferencesInstanceMigrator

object GlobalMigration17021 : SharedPreferencesInstanceMigrator.Migration() {
    override fun apply(migrator: SharedPreferencesInstanceMigrator, prefs: SharedPreferences, context: Context) {
        val editor = prefs.edit()

        // Removals go to one editor while looping over a snapshot of all entries, and take effect
        // in the single commit below.
        prefs.all.forEach { (key, value) ->
            when {
                key.contains("_prefs_stats") -> {
                    editor.remove(key)
                }
            }
        }

        editor.commit()
    }

    override fun getFailureStrategy(exception: Exception): Int = 0
}
