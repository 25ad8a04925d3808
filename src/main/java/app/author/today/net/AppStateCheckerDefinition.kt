/*
 * Koin definition that builds AppStateCheckerImpl from the scope's monitoringApi and
 * tooManyRequestsExecutor. Both must be resolvable, or get() fails when this definition is
 * created.
 */
package app.author.today.net

import app.author.today.net.app_state_checker.AppStateChecker
import app.author.today.net.app_state_checker.AppStateCheckerImpl
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AppStateCheckerDefinition: Function2<Scope, DefinitionParameters, AppStateChecker> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): AppStateChecker = AppStateCheckerImpl(
            monitoringApi = scope.get(),
            tooManyRequestsExecutor = scope.get()
    )
}
