/*
 * Koin qualifier that tags the market review preferences delegate binding.
 */
package app.author.today.market_review_dialog_impl

import org.koin.core.qualifier.Qualifier

object MarketReviewPreferencesQualifier : Qualifier {
    override val value: String = "app.author.today.market_review"
}
