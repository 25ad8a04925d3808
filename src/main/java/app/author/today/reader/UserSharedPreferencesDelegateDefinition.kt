/*
 * Provides Koin with a UserSharedPreferencesDelegate built from the account manager, Android
 * Context and build config found in the requesting scope, fixed to the feature "Reader" and the
 * title "Education".
 */
package app.author.today.reader

import android.content.Context
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core_shared_preferences.UserSharedPreferencesDelegate
import app.author.today.net.data.auth.AtAccountManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal class UserSharedPreferencesDelegateDefinition :
    (Scope, DefinitionParameters) -> UserSharedPreferencesDelegate {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): UserSharedPreferencesDelegate {
        // The literal strings are the same on every call, so every delegate this factory yields
        // carries the identical feature and title pair.
        return UserSharedPreferencesDelegate(
            accountManager = scope.get<AtAccountManager>(),
            context = scope.get<Context>(),
            buildConfigData = scope.get<BuildConfigData>(),
            feature = "Reader",
            title = "Education"
        )
    }

    companion object {
        val instance = UserSharedPreferencesDelegateDefinition()
    }
}
