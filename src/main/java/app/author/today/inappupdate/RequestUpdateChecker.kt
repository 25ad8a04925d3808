/*
 * Decides whether a version code reported by Play should prompt an update, remembering the last
 * code it saw in SharedPreferences.
 */
package app.author.today.inappupdate

import android.content.SharedPreferences
import androidx.core.content.edit
import app.author.today.core.build_config.BuildConfigData

class RequestUpdateChecker(
    private val prefs: SharedPreferences,
    private val buildConfigData: BuildConfigData
) {

    internal fun isNewVersion(newVersionCode: Int): Boolean {
        val currentVersion = buildConfigData.appVersionCode
        val savedVersion = prefs.getInt(INSTALL_VERSION_KEY, 0)
        prefs.edit {
            putInt(INSTALL_VERSION_KEY, newVersionCode)
        }

        // For example, with current 100: saved 0 gives true, saved 105 and new 105 gives false,
        // and new 106 gives true. The code is saved even when the answer is false.
        return savedVersion == 0 || (newVersionCode != savedVersion && newVersionCode > currentVersion)
    }

    companion object {
        const val INSTALL_VERSION_KEY = "app.author.today.inappupdate.version"
    }
}
