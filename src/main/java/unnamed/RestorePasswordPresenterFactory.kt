/*
 * Koin definition that builds a new RestorePasswordPresenter each time a
 * RestorePasswordContract.Presenter is requested.
 */
package unnamed

import app.author.today.authorization.domain.usecases.contract.RestorePassword
import app.author.today.authorization.presentation.presenter.RestorePasswordPresenter
import app.author.today.authorization.presentation.presenter.contract.RestorePasswordContract
import app.author.today.net.userDirectedNetErrorHandlerQualifier

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class RestorePasswordPresenterFactory :
    Function2<Scope, DefinitionParameters, RestorePasswordContract.Presenter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): RestorePasswordContract.Presenter {
        // The first argument names RestorePassword explicitly, and the next three are resolved
        // from their parameter types. The last takes the error handler registered under
        // userDirectedNetErrorHandlerQualifier, so resolution fails unless a definition exists
        // under that qualifier.
        return RestorePasswordPresenter(
            scope.get<RestorePassword>(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(userDirectedNetErrorHandlerQualifier),
        )
    }
}
