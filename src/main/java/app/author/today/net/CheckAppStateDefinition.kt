/*
 * Koin definition that wraps the resolved appStateChecker dependency in CheckAppStateImpl.
 * Creating it fails if that dependency has no definition.
 */
package app.author.today.net

import app.author.today.net.use_cases.CheckAppState
import app.author.today.net.use_cases.CheckAppStateImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object CheckAppStateDefinition: Function2<Scope, DefinitionParameters, CheckAppState> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): CheckAppState = CheckAppStateImpl(
            appStateChecker = scope.get()
    )
}
