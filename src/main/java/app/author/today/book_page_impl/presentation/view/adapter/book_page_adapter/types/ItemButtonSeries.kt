/*
 * A BUTTON_SERIES row pairing the current work's id with the series state; copies made by
 * withIsLast keep both, and equality compares the id, the state and isLast.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

import app.author.today.book_page_impl.presentation.BookPage

internal data class ItemButtonSeries(
    val currentWorkId: Int,
    val state: BookPage.SeriesState,
    override val isLast: Boolean = false
) : BookPageItemWithDivider(BookPageType.BUTTON_SERIES, isLast) {
    override fun withIsLast(value: Boolean): BookPageItemWithDivider = copy(isLast = value)
}
