/*
 * Koin definition supplying an Executor backed by a fixed pool of two threads. Extra tasks wait in
 * the queue until a thread is free.
 */
package app.author.today.net

import java.util.concurrent.Executor
import java.util.concurrent.Executors
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ExecutorDefinition: Function2<Scope, DefinitionParameters, Executor> {
    override fun invoke(scope: Scope, parametersHolder: DefinitionParameters): Executor = Executors.newFixedThreadPool(2)
}
