/*
 * Registers a Koin factory that builds a new ErrorState.Factory from the injected ResourceProvider
 * on each request.
 */
package app.author.today.widgets

import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.widgets.layout.ErrorState
import org.koin.dsl.module

val widgetsModule = module {
    factory<ErrorState.Factory> {
        ErrorState.Factory(get<ResourceProvider>())
    }
}
