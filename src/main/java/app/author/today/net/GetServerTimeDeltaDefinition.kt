/*
 * Koin definition creating GetServerTimeDeltaImpl with one scope dependency. Its type is inferred
 * from the constructor's single parameter.
 */
package app.author.today.net

import app.author.today.net.use_cases.GetServerTimeDelta
import app.author.today.net.use_cases.GetServerTimeDeltaImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetServerTimeDeltaDefinition: Function2<Scope, DefinitionParameters, GetServerTimeDelta> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetServerTimeDelta = GetServerTimeDeltaImpl(
            scope.get()
    )
}
