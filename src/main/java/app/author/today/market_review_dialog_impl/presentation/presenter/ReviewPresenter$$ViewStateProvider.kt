/*
 * Gives Moxy a new MarketReview view state on each call, so no two callers share a command queue.
 */
package app.author.today.market_review_dialog_impl.presentation.presenter

import app.author.today.market_review_dialog_impl.presentation.`MarketReview$View$$State`

import moxy.MvpView
import moxy.ViewStateProvider
import moxy.viewstate.MvpViewState

internal open class `ReviewPresenter$$ViewStateProvider` : ViewStateProvider() {
    override fun getViewState(): MvpViewState<out MvpView> {
        return `MarketReview$View$$State`()
    }
}
