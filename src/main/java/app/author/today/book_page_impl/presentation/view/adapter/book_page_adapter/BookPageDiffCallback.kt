/*
 * Tells ListAdapter how book page items change: an item keeps its identity as long as its
 * BookPageType stays the same, its content counts as unchanged only when equals holds, and the new
 * item itself is the payload.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter

import androidx.recyclerview.widget.DiffUtil
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem

internal object BookPageDiffCallback : DiffUtil.ItemCallback<BookPageItem>() {

    override fun areItemsTheSame(
        oldItem: BookPageItem,
        newItem: BookPageItem
    ): Boolean = oldItem.type == newItem.type

    override fun areContentsTheSame(
        oldItem: BookPageItem,
        newItem: BookPageItem
    ): Boolean = oldItem == newItem

    override fun getChangePayload(oldItem: BookPageItem, newItem: BookPageItem): Any = newItem
}
