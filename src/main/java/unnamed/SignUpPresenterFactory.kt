/*
 * Koin definition that builds a new SignUpPresenter each time a SignUpContract.Presenter is
 * requested.
 */
package unnamed

import app.author.today.authorization.domain.usecases.contract.SignUp
import app.author.today.authorization.presentation.presenter.SignUpPresenter
import app.author.today.authorization.presentation.presenter.contract.SignUpContract
import app.author.today.net.userDirectedNetErrorHandlerQualifier

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class SignUpPresenterFactory : Function2<Scope, DefinitionParameters, SignUpContract.Presenter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): SignUpContract.Presenter {
        // The first argument names SignUp explicitly, and the following four are resolved from
        // their parameter types. The last must be the error handler registered under
        // userDirectedNetErrorHandlerQualifier, or resolution fails.
        return SignUpPresenter(
            scope.get<SignUp>(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(userDirectedNetErrorHandlerQualifier)
        )
    }
}
