/*
 * A BUTTON_IN_COLLECTIONS row carrying a collection count, stored as given, with isLast defaulting
 * to false.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

internal data class ItemButtonInCollections(
    val collectionCount: Int,
    override val isLast: Boolean = false
) : BookPageItemWithDivider(BookPageType.BUTTON_IN_COLLECTIONS, isLast = isLast) {
    override fun withIsLast(value: Boolean): BookPageItemWithDivider = copy(isLast = value)
}
