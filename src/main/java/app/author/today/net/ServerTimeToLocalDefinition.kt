/*
 * Koin definition creating ServerTimeToLocalImpl with one scope dependency. Its type is inferred
 * from the constructor's single parameter.
 */
package app.author.today.net

import app.author.today.net.use_cases.ServerTimeToLocal
import app.author.today.net.use_cases.ServerTimeToLocalImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ServerTimeToLocalDefinition: Function2<Scope, DefinitionParameters, ServerTimeToLocal> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ServerTimeToLocal = ServerTimeToLocalImpl(
            scope.get()
    )
}
