/*
 * Resolves a ShowMarketReviewDialogIfNeed from Koin's root scope, using the Koin instance
 * reachable from the given component, and passes the optional qualifier and parameter supplier
 * through unchanged.
 */
package app.author.today.library.presentation.view.fragment

import android.content.ComponentCallbacks

import app.author.today.market_review_dialog_api.presentation.ShowMarketReviewDialogIfNeed

import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.Qualifier

class MarketReviewDialogInjector(
    private val callbacks: ComponentCallbacks,
    private val qualifier: Qualifier?,
    private val function: (() -> ParametersHolder)?,
) : (() -> ShowMarketReviewDialogIfNeed) {

    override
    /**
     * A lookup happens on every invocation; whether the same object comes back depends on the Koin
     * definition.
     */
    fun invoke(): ShowMarketReviewDialogIfNeed =
        callbacks.getKoin().scopeRegistry.rootScope.get(
            ShowMarketReviewDialogIfNeed::class,
            qualifier,
            function,
        )
}
