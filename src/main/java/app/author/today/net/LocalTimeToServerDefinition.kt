/*
 * Koin definition creating LocalTimeToServerImpl with one scope dependency. Its type is inferred
 * from the constructor's single parameter.
 */
package app.author.today.net

import app.author.today.net.use_cases.LocalTimeToServer
import app.author.today.net.use_cases.LocalTimeToServerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LocalTimeToServerDefinition: Function2<Scope, DefinitionParameters, LocalTimeToServer> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): LocalTimeToServer = LocalTimeToServerImpl(
            scope.get()
    )
}
