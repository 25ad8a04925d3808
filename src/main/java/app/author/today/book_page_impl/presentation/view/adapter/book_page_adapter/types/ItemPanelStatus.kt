/*
 * Holds like, reward and comment counts, plus reward availability, authorship and liked flags, as
 * one PANEL_STATUS book-page item.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

internal data class ItemPanelStatus(
    val likeCount: Int,
    val rewardCount: Int,
    val commentCount: Int,
    val isRewardsAvailable: Boolean,
    val isUserAuthor: Boolean,
    val isUserLiked: Boolean
): BookPageItem(BookPageType.PANEL_STATUS)
