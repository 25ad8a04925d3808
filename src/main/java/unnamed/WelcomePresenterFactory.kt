/*
 * Koin definition that builds a new WelcomePresenter each time a WelcomeContract.Presenter is
 * requested, wiring in all four social sign-in use cases.
 */
package unnamed

import app.author.today.authorization.domain.usecases.contract.FbAuth
import app.author.today.authorization.domain.usecases.contract.GoogleAuth
import app.author.today.authorization.domain.usecases.contract.VkAuth
import app.author.today.authorization.domain.usecases.contract.YandexAuth
import app.author.today.authorization.presentation.presenter.WelcomePresenter
import app.author.today.authorization.presentation.presenter.contract.WelcomeContract
import app.author.today.net.userDirectedNetErrorHandlerQualifier

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

class WelcomePresenterFactory : Function2<Scope, DefinitionParameters, WelcomeContract.Presenter> {
    override fun invoke(
        scope: Scope,
        parameters: DefinitionParameters,
    ): WelcomeContract.Presenter {
        // Arguments follow the constructor order. The error handler under
        // userDirectedNetErrorHandlerQualifier comes first, then seven arguments resolved from
        // their parameter types, then VkAuth, FbAuth, GoogleAuth and YandexAuth named explicitly,
        // then one more resolved by type. Since these use cases are factory definitions, each
        // presenter receives its own fresh instances of them.
        return WelcomePresenter(
            scope.get(userDirectedNetErrorHandlerQualifier),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get<VkAuth>(),
            scope.get<FbAuth>(),
            scope.get<GoogleAuth>(),
            scope.get<YandexAuth>(),
            scope.get()
        )
    }
}
