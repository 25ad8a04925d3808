/*
 * Koin definition creating GetAppStateFlowImpl with one dependency resolved from the scope. Its
 * type is inferred from the constructor's single parameter.
 */
package app.author.today.net

import app.author.today.net.use_cases.GetAppStateFlow
import app.author.today.net.use_cases.GetAppStateFlowImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object GetAppStateFlowDefinition: Function2<Scope, DefinitionParameters, GetAppStateFlow> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): GetAppStateFlow = GetAppStateFlowImpl(
            scope.get()
    )
}
