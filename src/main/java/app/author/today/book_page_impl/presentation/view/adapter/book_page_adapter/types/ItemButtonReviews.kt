/*
 * A BUTTON_REVIEW row holding a review count; withIsLast returns a copy with the same count, so a
 * count of 4 stays 4.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

internal data class ItemButtonReviews(
    val count: Int,
    override val isLast: Boolean = false
) : BookPageItemWithDivider(BookPageType.BUTTON_REVIEW, isLast) {
    override fun withIsLast(value: Boolean): BookPageItemWithDivider = copy(isLast = value)
}
