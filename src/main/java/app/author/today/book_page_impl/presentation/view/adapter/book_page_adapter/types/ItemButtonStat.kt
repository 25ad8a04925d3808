/*
 * A BUTTON_STAT row with no data other than isLast, so any two instances with the same flag are
 * equal.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

internal data class ItemButtonStat(
    override val isLast: Boolean = false
) : BookPageItemWithDivider(BookPageType.BUTTON_STAT, isLast) {
    override fun withIsLast(value: Boolean): BookPageItemWithDivider = copy(isLast = value)
}
