/*
 * Moves per-user reader education flags into {userId}_Reader_Education files and deletes library
 * filter settings keys, queuing every source removal on one editor committed after the loop.
 */
package app.author.today.core_shared_preferences.migration.migrations

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import app.author.today.core_shared_preferences.migration.SharedPreferencesInstanceMigrator

object GlobalMigration17014 : SharedPreferencesInstanceMigrator.Migration() {

    private fun getReaderEducationSharedPreferences(context: Context, userId: String): SharedPreferences =
        context.getSharedPreferences("${userId}_Reader_Education", MODE_PRIVATE)

    override fun apply(migrator: SharedPreferencesInstanceMigrator, prefs: SharedPreferences, context: Context) {
        val editor = prefs.edit()

        val introductionKeys = listOf(
            "reader_education",
            "reader_settings_education",
            "reader_tts_education",
            "reader_tts_description",
            "reader_brightness_gesture_education"
        )

        prefs.all.forEach { (key, value) ->
            introductionKeys.firstOrNull { key.contains(it) }?.let {
                val userId = key.substring(0, key.indexOf(it) - 1)
                getReaderEducationSharedPreferences(context, userId).edit()
                    .putBoolean(it, value as? Boolean ?: true).commit()
                editor.remove(key)
            }

            if (key.contains("library_filter_settings")) {
                editor.remove(key)
            }
        }

        editor.commit()
    }

    override fun getFailureStrategy(exception: Exception): Int = 0
}
