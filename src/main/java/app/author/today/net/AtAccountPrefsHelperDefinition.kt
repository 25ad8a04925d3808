/*
 * Wraps the scope's SharedPreferences in an AtAccountPrefsHelper, which the account manager,
 * authenticator and cookie manager definitions in this package all resolve.
 */
package app.author.today.net

import android.content.SharedPreferences
import app.author.today.net.data.auth.account.AtAccountPrefsHelper
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object AtAccountPrefsHelperDefinition : (Scope, DefinitionParameters) -> AtAccountPrefsHelper {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): AtAccountPrefsHelper {
        return AtAccountPrefsHelper(scope.get<SharedPreferences>())
    }
}
