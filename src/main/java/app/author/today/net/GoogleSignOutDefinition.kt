/*
 * Supplies GoogleSignOut as a GoogleSignOutImpl built from the Android Context in the scope;
 * AuthorizationManagerDefinition is the consumer in this package that resolves it.
 */
package app.author.today.net

import android.content.Context
import app.author.today.net.data.auth.GoogleSignOutImpl
import app.author.today.net.data.auth.authorization.GoogleSignOut
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object GoogleSignOutDefinition : (Scope, DefinitionParameters) -> GoogleSignOut {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): GoogleSignOut {
        return GoogleSignOutImpl(scope.get<Context>())
    }
}
