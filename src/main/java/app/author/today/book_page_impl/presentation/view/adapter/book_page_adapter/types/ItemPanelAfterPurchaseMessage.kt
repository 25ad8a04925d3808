/*
 * Carries the message text. This is a plain class, not a data class, so instances compare by
 * identity.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

internal class ItemPanelAfterPurchaseMessage(
    val message: String
) : BookPageItem(BookPageType.PANEL_AFTER_PURCHASE_MESSAGE)
