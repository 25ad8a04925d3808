/*
 * Stores one shared-preferences flag for whether web push is enabled, and reads and writes it
 * through a single property.
 */
package app.author.today.db.databases.profile.prefs

import android.content.SharedPreferences
import androidx.core.content.edit

class WebPushEnabledDao(private val prefs: SharedPreferences) {

    var webPushEnabled: Boolean
        get() {
            // Defaults to true when the key has never been written.
            return prefs.getBoolean(WEB_PUSH_ENABLED_KEY, true)
        }
        set(value) {
            prefs.edit {
                putBoolean(WEB_PUSH_ENABLED_KEY, value)
            }
        }

    companion object {
        private const val WEB_PUSH_ENABLED_KEY: String =
            "app.author.today.db.databases.profile.prefs.WEB_PUSH_ENABLED_KEY"
    }
}
