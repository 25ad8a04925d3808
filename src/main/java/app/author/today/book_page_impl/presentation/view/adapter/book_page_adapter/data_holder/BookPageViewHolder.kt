/*
 * Base holder for book page rows: bindItem remembers the last bound item and hands only a changed
 * one to the subclass's onBindItem. Subclasses read resources through itemContext; the saved-state
 * pair saves and restores nothing unless overridden.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.content.Context
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.RecyclerView

import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem

internal abstract class BookPageViewHolder(
    containerView: View,
) : RecyclerView.ViewHolder(containerView) {
    private val context: Context = itemView.context
    private var currentItem: BookPageItem? = null

    // Skips rebinding when the same item is bound again
    fun bindItem(item: BookPageItem) {
        // Compares by equals, so an equal new instance is skipped too; currentItem starts null, so
        // the first bind always runs.
        if (currentItem == item) return
        currentItem = item

        onBindItem(item)
    }

    protected abstract fun onBindItem(bookPageItem: BookPageItem)

    protected val itemContext: Context get() = context

    open fun getSavedState(): Bundle? = null

    open fun restoreState(savedState: Bundle?) = Unit
}
