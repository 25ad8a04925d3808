/*
 * Koin definition returning UserDirectedNetErrorHandler, built with the scope's resourceProvider.
 * It is typed as ExceptionMessageHandler, so it can be bound under that interface.
 */
package app.author.today.net

import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.net.exception.UserDirectedNetErrorHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserDirectedErrorHandlerDefinition: Function2<Scope, DefinitionParameters, ExceptionMessageHandler> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): ExceptionMessageHandler = UserDirectedNetErrorHandler(
            resourceProvider = scope.get()
    )
}
