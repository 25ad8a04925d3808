/*
 * Koin definition that opens the CloudFlare_Cookie preferences file and tags it with the app's
 * version code through setPreferencesVersion. It returns the result of that call.
 */
package app.author.today.net

import android.content.Context
import android.content.SharedPreferences
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core_shared_preferences.setPreferencesVersion
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CloudFlareSharedPreferencesDefinition: Function2<Scope, DefinitionParameters, SharedPreferences> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): SharedPreferences {
        val context = scope.get<Context>()

        val filename = "CloudFlare_Cookie"

        // MODE_PRIVATE keeps the file readable only by this app.
        val preferences = context.getSharedPreferences(filename, Context.MODE_PRIVATE)
        // The version code comes from BuildConfigData, so each new build passes a different value.
        val version = scope.get<BuildConfigData>().appVersionCode

        return preferences.setPreferencesVersion(version)
    }
}
