/*
 * Base class for rows with an isLast flag; each subclass shown implements withIsLast as
 * copy(isLast = value).
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

internal abstract class BookPageItemWithDivider(
    type: BookPageType,
    open val isLast: Boolean,
) : BookPageItem(type) {
    abstract fun withIsLast(value: Boolean): BookPageItemWithDivider
}
