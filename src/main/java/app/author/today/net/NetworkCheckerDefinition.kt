/*
 * Supplies the NetworkChecker interface as a NetworkCheckerImpl built from the scope's Android
 * Context; the definition parameters are not used.
 */
package app.author.today.net

import android.content.Context
import app.author.today.net.data.network.NetworkChecker
import app.author.today.net.data.network.NetworkCheckerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NetworkCheckerDefinition : (Scope, DefinitionParameters) -> NetworkChecker {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): NetworkChecker {
        return NetworkCheckerImpl(scope.get<Context>())
    }
}
