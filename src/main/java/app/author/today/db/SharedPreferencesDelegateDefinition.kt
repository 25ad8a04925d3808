/*
 * Creates the SharedPreferencesDelegate used for storage settings from the scope's Context and
 * BuildConfigData.
 */
package app.author.today.db

import android.content.Context
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SharedPreferencesDelegateDefinition : Function2<Scope, DefinitionParameters, SharedPreferencesDelegate> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): SharedPreferencesDelegate {
        // The literals "Storage" and "Settings" are passed positionally exactly as shown.
        return SharedPreferencesDelegate(
            scope.get<Context>(),
            scope.get<BuildConfigData>(),
            "Storage",
            "Settings"
        )
    }
}
