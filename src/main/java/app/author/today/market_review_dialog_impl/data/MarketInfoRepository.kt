/*
 * Builds a store details link for this app's own package and returns it with the store's package
 * name, or null when the device cannot open that link through the store.
 */
package app.author.today.market_review_dialog_impl.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.author.today.market_review_dialog_impl.presentation.MarketReview

internal class MarketInfoRepository(
    private val context: Context
) {

    fun findMarketInfo(): MarketReview.MarketInfo? {
        val marketUri = "market://details?id=${context.applicationInfo.packageName}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(marketUri)).apply {
            `package` = "com.android.vending"
        }
        // resolveActivity returns null when no installed activity in that package handles the
        // intent.
        return if (intent.resolveActivity(context.packageManager) != null) {
            MarketReview.MarketInfo(marketUri, "com.android.vending")
        } else {
            null
        }
    }

}
