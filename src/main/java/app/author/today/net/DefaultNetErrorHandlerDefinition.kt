/*
 * Provides the default ExceptionMessageHandler as a DefaultNetErrorHandler built from the scope's
 * ResourceProvider. Three definitions in this package return ExceptionMessageHandler, so a lookup
 * by that type alone cannot pick among them.
 */
package app.author.today.net

import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.net.exception.DefaultNetErrorHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object DefaultNetErrorHandlerDefinition : (Scope, DefinitionParameters) -> ExceptionMessageHandler {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ExceptionMessageHandler {
        return DefaultNetErrorHandler(scope.get<ResourceProvider>())
    }
}
