/*
 * Scopes a preferences delegate to the signed-in user by putting the user id in front of its file
 * name, and reports each change of that id once.
 */
package app.author.today.core_shared_preferences

import android.content.Context
import app.author.today.core.build_config.BuildConfigData
import app.author.today.net.data.auth.AtAccountManager

@Suppress("unused")
class UserSharedPreferencesDelegate(
    private val accountManager: AtAccountManager,
    context: Context,
    buildConfigData: BuildConfigData,
    feature: String,
    title: String = ""
) : SharedPreferencesDelegate(context, buildConfigData, feature, title) {

    /**
     * Holds the id seen at construction or at the last change check; getPrefsName uses this value,
     * so the name moves to a new id only after isSharedAcrossProcesses has run.
     */
    private var cachedUserId = accountManager.userId

    override fun getPrefsName(): String {
        return "${cachedUserId}_${super.getPrefsName()}"
    }

    /**
     * Returns true once per id change: with cached 5 and current 7 it returns true and caches 7,
     * so the next call returns false.
     */
    override fun isSharedAcrossProcesses(): Boolean {
        var flag = false
        if (cachedUserId != accountManager.userId) {
            flag = true
            cachedUserId = accountManager.userId
        }
        return flag
    }
}
