/*
 * Declares the review dialog contract: the view receives a State carrying optional store info, and
 * the presenter lets the view record that the user opted out.
 */
package app.author.today.market_review_dialog_impl.presentation

import app.author.today.core.mvp.BasePresenter
import app.author.today.core.mvp.BaseView
import moxy.viewstate.strategy.AddToEndSingleStrategy
import moxy.viewstate.strategy.StateStrategyType

interface MarketReview {

    class MarketInfo(
        val link: String,
        val marketPackage: String
    )

    /**
     * When marketInfo is null the dialog's review button does nothing.
     */
    class State(
        val marketInfo: MarketInfo?
    )

    @StateStrategyType(AddToEndSingleStrategy::class)
    interface View : BaseView {

        fun onState(state: State)

    }

    abstract class Presenter : BasePresenter<View>() {

        /**
         * should not show "Rate in Google Play alerts" in future
         */
        abstract fun suppressReviewDialog()

    }

}
