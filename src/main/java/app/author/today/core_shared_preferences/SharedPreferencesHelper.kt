/*
 * Writes a version code under the key the migrator reads, asynchronously through apply, and
 * returns the receiver so calls can be chained.
 */
package app.author.today.core_shared_preferences

import android.content.SharedPreferences

fun SharedPreferences.setPreferencesVersion(versionCode: Int): SharedPreferences {
    with(edit()) {
        putInt("app.author.today.preferences_version", versionCode)
        apply()
    }
    return this
}
