/*
 * Supplies the review dialog with store info once, when the presenter is created, and forwards the
 * view's opt-out request to ReviewMessageDoNotShow.
 */
package app.author.today.market_review_dialog_impl.presentation.presenter

import app.author.today.market_review_dialog_impl.presentation.MarketReview
import app.author.today.market_review_dialog_impl.use_cases.GetMarketInfo
import app.author.today.market_review_dialog_impl.use_cases.ReviewMessageDoNotShow

internal class ReviewPresenter(
    private val reviewMessageDoNotShow: ReviewMessageDoNotShow,
    getMarketInfo: GetMarketInfo
) : MarketReview.Presenter() {

    init {
        viewState.onState(MarketReview.State(getMarketInfo.getMarketInfo()))
    }

    override fun suppressReviewDialog() {
        reviewMessageDoNotShow.suppressReviewMessage()
    }

}
