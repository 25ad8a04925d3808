/*
 * A BUTTON_REWARD row holding a reward count and the divider flag; as a data class, equal count
 * and isLast give equal items.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

internal data class ItemButtonRewards(
    val count: Int,
    override val isLast: Boolean = false
) : BookPageItemWithDivider(type = BookPageType.BUTTON_REWARD, isLast = isLast) {
    override fun withIsLast(value: Boolean): BookPageItemWithDivider = copy(isLast = value)
}
