/*
 * Holds the purchase panel's price status, price, discount, purchase and gift flags and format as
 * one PANEL_MAIN book-page item.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus

internal data class ItemPanelMain(
    val isUserAuthor: Boolean,
    val status: WorkPriceStatus,
    val isPurchased: Boolean,
    val isGiftAvailable: Boolean,
    val price: Double,
    val discount: Double,
    val format: WorkFormat
) : BookPageItem(BookPageType.PANEL_MAIN)
