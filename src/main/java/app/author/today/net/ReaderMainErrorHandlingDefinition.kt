/*
 * Provides the ExceptionMessageHandler implemented by ReaderMainErrorHandling from the scope's
 * ResourceProvider, using the same single-dependency pattern as the default handler and the marks
 * handler definitions.
 */
package app.author.today.net

import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.net.exception.ReaderMainErrorHandling
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object ReaderMainErrorHandlingDefinition :
    (Scope, DefinitionParameters) -> ExceptionMessageHandler {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): ExceptionMessageHandler {
        return ReaderMainErrorHandling(scope.get<ResourceProvider>())
    }
}
