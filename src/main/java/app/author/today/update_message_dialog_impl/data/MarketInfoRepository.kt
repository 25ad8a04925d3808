/*
 * Builds a store link for this app's own package and returns it only when an activity in the named
 * store package can open it.
 */
package app.author.today.update_message_dialog_impl.data

import android.content.Context
import android.content.Intent
import android.net.Uri
import app.author.today.update_message_dialog_impl.presentation.UpdateMessage

internal class MarketInfoRepository(private val context: Context) {

    fun resolveMarketInfo(): UpdateMessage.MarketInfo? {
        val link = "market://details?id=${context.applicationInfo.packageName}"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
        // Limiting the intent to one package keeps other apps that handle market links from
        // counting as a match.
        intent.setPackage("com.android.vending")
        // A null from resolveActivity means nothing in that package handles the link, so the
        // result is null.
        val activity = intent.resolveActivity(context.packageManager)
        return if (activity != null) {
            UpdateMessage.MarketInfo(link, "com.android.vending")
        } else {
            null
        }
    }
}
