/*
 * Sets the repository's doNotShow flag to true, and calling it again leaves the flag true.
 */
package app.author.today.market_review_dialog_impl.use_cases

import app.author.today.market_review_dialog_impl.data.MarketReviewRepository

class ReviewMessageDoNotShow(private val repository: MarketReviewRepository) {
    fun suppressReviewMessage() {
        repository.doNotShow = true
    }
}
