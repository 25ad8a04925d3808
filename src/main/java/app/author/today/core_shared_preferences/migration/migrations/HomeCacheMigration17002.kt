/*
 * Deletes the two cached entries and their date keys in one edit; keys already missing are
 * ignored.
 */
package app.author.today.core_shared_preferences.migration.migrations

import android.content.Context
import android.content.SharedPreferences
import androidx.core.content.edit
import app.author.today.core_shared_preferences.migration.SharedPreferencesInstanceMigrator

object HomeCacheMigration17002 : SharedPreferencesInstanceMigrator.Migration() {
    override fun apply(migrator: SharedPreferencesInstanceMigrator, prefs: SharedPreferences, context: Context) {
        // Without commit = true the androidx edit block ends with apply(), so this write is
        // asynchronous.
        prefs.edit {
            remove("CACHED_WITHOUT_PREFERENCES")
            remove("CACHED_WITHOUT_PREFERENCES_DATE")
            remove("CACHED_WITH_PREFERENCES")
            remove("CACHED_WITH_PREFERENCES_DATE")
        }
    }

    /**
     * Returns 3 for any exception, where the Global migrations here return 0.
     */
    override fun getFailureStrategy(exception: Exception): Int = 3
}
