/*
 * Resolves a LibraryStatusPresentationProvider from Koin's root scope, using the Koin instance
 * reachable from the given component, with the optional qualifier and parameter supplier passed
 * through unchanged.
 */
package app.author.today.library.presentation.view.fragment

import android.content.ComponentCallbacks

import app.author.today.core_shared_entities.library_statuses.LibraryStatusPresentationProvider

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class LibraryStatusProviderInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : (() -> LibraryStatusPresentationProvider) {

    override
    /**
     * A lookup happens on every call, so whether repeated calls return the same object depends on
     * how the Koin definition is declared.
     */
    fun invoke(): LibraryStatusPresentationProvider =
        callbacks.getKoin().scopeRegistry.rootScope.get(
            LibraryStatusPresentationProvider::class,
            qualifier,
            function,
        )
}
