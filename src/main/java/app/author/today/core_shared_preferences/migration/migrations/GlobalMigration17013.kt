/*
 * Copies push token keys into the PushNotifications file and theme keys into a shared Theme file
 * or per-user {userId}_Theme files, then deletes the copied keys from the source preferences. Each
 * copy is committed as soon as it is written, while deletions are queued on one editor and
 * committed once after the loop, so a key leaves the source only after its copy was committed.
 */
package app.author.today.core_shared_preferences.migration.migrations

import android.content.Context
import android.content.Context.MODE_PRIVATE
import android.content.SharedPreferences
import app.author.today.core_shared_preferences.migration.SharedPreferencesInstanceMigrator

object GlobalMigration17013 : SharedPreferencesInstanceMigrator.Migration() {

    private fun getThemeSharedPreferences(context: Context, userId: String): SharedPreferences =
        context.getSharedPreferences("${userId}_Theme", MODE_PRIVATE)

    private fun getPushNotificationsSharedPreferences(context: Context) =
        context.getSharedPreferences("PushNotifications", MODE_PRIVATE)

    // Moves push token and theme keys from the shared preferences into their own files
    override fun apply(migrator: SharedPreferencesInstanceMigrator, prefs: SharedPreferences, context: Context) {
        val removeEditor = prefs.edit()
        // This holds the PushNotifications SharedPreferences itself, not an editor; each branch
        // opens and commits its own editor on it.
        val editor = getPushNotificationsSharedPreferences(context)
        prefs.all.forEach { (key, value) ->
            when {
                key == "app.author.today.messaging.fcm.TOKEN_ID_PREF" -> {
                    editor.edit().putInt(key, value as? Int ?: -1).commit()
                    removeEditor.remove(key)
                }
                key == "app.author.today.messaging.fcm.TOKEN" ||
                        key == "app.author.today.messaging.fcm.OLD_TOKEN" -> {
                    editor.edit().putString(key, value as? String ?: "").commit()
                    removeEditor.remove(key)
                }
                key == "app.author.today.messaging.fcm.NEED_SEND_TOKEN" -> {
                    editor.edit().putBoolean(key, value as? Boolean ?: false).commit()
                    removeEditor.remove(key)
                }
                key == "APP_MODE_KEY" -> {
                    context.getSharedPreferences("Theme", MODE_PRIVATE)
                        .edit().putString(key, value as? String ?: "").commit()
                    removeEditor.remove(key)
                }
                key.contains("READER_MODE_KEY") -> {
                    // The character before the marker is dropped as a separator:
                    // 42_READER_MODE_KEY gives index 3, userId 42, file 42_Theme.
                    val userId = key.substring(0, key.indexOf("READER_MODE_KEY") - 1)
                    getThemeSharedPreferences(context, userId).edit()
                        .putBoolean("READER_MODE_KEY", value as? Boolean ?: false).commit()
                    removeEditor.remove(key)
                }
                key.contains("COLOR_THEME_KEY") -> {
                    val userId = key.substring(0, key.indexOf("COLOR_THEME_KEY") - 1)
                    getThemeSharedPreferences(context, userId).edit()
                        .putBoolean("COLOR_THEME_KEY", value as? Boolean ?: false).commit()
                    removeEditor.remove(key)
                }
            }
        }
        removeEditor.commit()
    }

    override fun getFailureStrategy(exception: Exception): Int = 0
}
