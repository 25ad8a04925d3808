/*
 * Use case that returns the market info the repository resolves, as is, including null when none
 * is resolved.
 */
package app.author.today.update_message_dialog_impl.use_cases

import app.author.today.update_message_dialog_impl.data.MarketInfoRepository
import app.author.today.update_message_dialog_impl.presentation.UpdateMessage

internal class GetMarketInfo(
    private val repository: MarketInfoRepository
) {
    fun getMarketInfo(): UpdateMessage.MarketInfo? {
        return repository.resolveMarketInfo()
    }
}
