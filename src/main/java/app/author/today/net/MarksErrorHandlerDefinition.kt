/*
 * Provides an ExceptionMessageHandler implemented by MarksErrorHandler from the scope's
 * ResourceProvider. It shares its return type with the default handler and the reader handler, so
 * a lookup by type alone is ambiguous.
 */
package app.author.today.net

import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.net.exception.MarksErrorHandler
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MarksErrorHandlerDefinition : (Scope, DefinitionParameters) -> ExceptionMessageHandler {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ExceptionMessageHandler {
        return MarksErrorHandler(scope.get<ResourceProvider>())
    }
}
