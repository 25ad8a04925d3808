/*
 * Koin definition function that wraps a SharedPreferences from the scope in a new
 * WebPushEnabledDao.
 */
package app.author.today.db

import android.content.SharedPreferences
import app.author.today.db.databases.profile.prefs.WebPushEnabledDao
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class WebPushEnabledDaoFactory : (Scope, DefinitionParameters) -> WebPushEnabledDao {
    companion object {
        val instance = WebPushEnabledDaoFactory()
    }

    override fun invoke(scope: Scope, params: DefinitionParameters): WebPushEnabledDao {
        // No qualifier is passed, so this takes the default SharedPreferences binding, not one
        // tagged with StoragePreferencesQualifier.
        val sh = scope.get<SharedPreferences>()
        return WebPushEnabledDao(sh)
    }
}
