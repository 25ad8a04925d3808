/*
 * Koin definition that builds CloudFlareCookiesHelper over a SharedPreferences instance looked up
 * by qualifier.
 */
package app.author.today.net

import android.content.SharedPreferences
import app.author.today.net.data.CloudFlareCookiesHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CloudFlareCookiesHelperDefinition: Function2<Scope, DefinitionParameters, CloudFlareCookiesHelper> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): CloudFlareCookiesHelper {
        // The qualifier chooses which SharedPreferences definition is used, because more than one
        // may share that type.
        val preferences = scope.get<SharedPreferences>(qualifier = cloudFlareCookiesQualifier)

        return CloudFlareCookiesHelper(
                prefs = preferences
        )
    }
}
