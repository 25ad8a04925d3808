/*
 * A BUTTON_CONTENT row carrying the work format; isLast defaults to false and goes to the
 * superclass as well, and withIsLast copies the item, changing only that flag.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

import app.author.today.core_shared_entities.entity.work.WorkFormat

internal data class ItemButtonContent(
    override val isLast: Boolean = false,
    val workFormat: WorkFormat
) : BookPageItemWithDivider(BookPageType.BUTTON_CONTENT, isLast) {
    override fun withIsLast(value: Boolean): BookPageItemWithDivider = copy(isLast = value)
}
