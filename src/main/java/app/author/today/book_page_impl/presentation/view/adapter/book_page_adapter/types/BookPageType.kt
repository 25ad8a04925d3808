/*
 * Lists the kinds of rows on the book page; each item class passes one of these to BookPageItem,
 * for example BUTTON_STAT for ItemButtonStat and PANEL_LOADING for ItemBookLoading.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

internal enum class BookPageType {
    PANEL_AFTER_PURCHASE_MESSAGE,
    PANEL_IS_DRAFT_MESSAGE,
    INFO_MAIN,
    PANEL_STATUS,
    PANEL_MAIN,
    PANEL_ADDITIONAL,
    PANEL_RECOMMENDATIONS,
    PANEL_COMMENTS,
    PANEL_COMMENTS_WEB_VIEW_ERROR,
    INFO_ADDITIONAL,
    BUTTON_LINKED_WORK,
    BUTTON_CONTENT,
    BUTTON_STAT,
    BUTTON_REVIEW,
    BUTTON_REWARD,
    BUTTON_SERIES,
    BUTTON_IN_COLLECTIONS,
    BUTTON_GALLERY,
    PANEL_LOADING
}
