/*
 * Wraps the repository's market info lookup and returns its result unchanged, so a null result
 * passes straight to the caller.
 */
package app.author.today.market_review_dialog_impl.use_cases

import app.author.today.market_review_dialog_impl.data.MarketInfoRepository
import app.author.today.market_review_dialog_impl.presentation.MarketReview

internal class GetMarketInfo(private val repository: MarketInfoRepository) {
    fun getMarketInfo(): MarketReview.MarketInfo? {
        return repository.findMarketInfo()
    }
}
