/*
 * Koin definition that builds a new SignInPresenter each time a SignInContract.Presenter is
 * requested.
 */
package unnamed

import app.author.today.authorization.domain.usecases.contract.SignIn
import app.author.today.authorization.presentation.presenter.SignInPresenter
import app.author.today.authorization.presentation.presenter.contract.SignInContract
import app.author.today.net.userDirectedNetErrorHandlerQualifier

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class SignInPresenterFactory : Function2<Scope, DefinitionParameters, SignInContract.Presenter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): SignInContract.Presenter {
        // The first argument names SignIn explicitly, and the following four are resolved from
        // their parameter types. The last must be the error handler registered under
        // userDirectedNetErrorHandlerQualifier, or resolution fails.
        return SignInPresenter(
            scope.get<SignIn>(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(qualifier = userDirectedNetErrorHandlerQualifier),
        )
    }
}
