/*
 * Rewrites one stored settings JSON string so its autoSyncInterval is at least 14,400,000 ms (4 ×
 * 60 × 60 × 1000), committing the new string under the same key.
 */
package app.author.today.core_shared_preferences.migration.migrations

import android.content.Context
import android.content.SharedPreferences
import app.author.today.core_shared_preferences.migration.SharedPreferencesInstanceMigrator
import org.json.JSONObject

object GlobalMigration17001 : SharedPreferencesInstanceMigrator.Migration() {
    override fun apply(migrator: SharedPreferencesInstanceMigrator, prefs: SharedPreferences, context: Context) {
        // Only the first entry whose key contains prefs_settings is handled; with none, nothing
        // changes.
        val settingsJsonEntry = prefs.all.entries.firstOrNull { it.key.contains("prefs_settings") }

        if (settingsJsonEntry != null) {
            val stringValue = settingsJsonEntry.value as String
            val settings = JSONObject(stringValue)
            // Raise the auto sync interval to at least four hours
            if (settings.optLong("autoSyncInterval", -1L) < 4 * 60 * 60 * 1000L) {
                settings.remove("autoSyncInterval")
                settings.put("autoSyncInterval", 4 * 60 * 60 * 1000L)
                // A missing field reads as -1 and a one-hour value as 3,600,000, so both are
                // rewritten; larger values leave preferences untouched.
                prefs.edit().putString(settingsJsonEntry.key, settings.toString()).commit()
            }
        }
    }

    override fun getFailureStrategy(exception: Exception): Int = 0
}
