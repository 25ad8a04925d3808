/*
 * Binds the statistics row of the book page. It reuses the addition-button layout, hides the label
 * and shows a fixed string as the value. A click anywhere on the row sends OnStatClicked to the
 * event handler.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.view.View
import androidx.core.view.isVisible
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.WidgetButtonAdditionBinding
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEventHandler
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemButtonStat

internal class ButtonStatViewHolder(containerView: View,
                           private val eventHandler: BookPageEventHandler
) :
    BookPageViewHolder(containerView) {

    private val binding = WidgetButtonAdditionBinding.bind(containerView)

    override fun onBindItem(bookPageItem: BookPageItem) {
        // Items of any other type are ignored and leave the view as it was.
        if (bookPageItem is ItemButtonStat) {
            with(binding) {
                label.isVisible = false
                value.text = itemContext.getText(R.string.v)
                // The separator is hidden only under the last item.
                separator.isVisible = !bookPageItem.isLast
                // Re-registered on every bind, replacing any earlier listener on itemView.
                bindClickListener()
            }
        }
    }

    private fun bindClickListener() {
        itemView.setOnClickListener { eventHandler.handleEvent(BookPageEvent.OnStatClicked) }
    }

}
