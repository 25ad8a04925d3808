/*
 * Fills the content button row. The label is hidden, the value text is picked by the item's work
 * format, and a tap sends OnContentClicked to the event handler.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.view.View

import androidx.core.view.isVisible

import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.WidgetButtonAdditionBinding
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEventHandler
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemButtonContent
import app.author.today.core_shared_entities.entity.work.WorkFormat

internal class ButtonContentViewHolder(
    containerView: View,
    private val bookPageEventHandler: BookPageEventHandler,
) : BookPageViewHolder(containerView) {
    private val binding = WidgetButtonAdditionBinding.bind(containerView)

    private fun setupClickListener() {
        itemView.setOnClickListener { bookPageEventHandler.handleEvent(BookPageEvent.OnContentClicked) }
    }

    /**
     * Items of any other type leave the views as they were; the click listener is only set once an
     * ItemButtonContent is bound.
     */
    override fun onBindItem(bookPageItem: BookPageItem) = with(binding) {
        if (bookPageItem is ItemButtonContent) {
            // Unlike the reviews, rewards and collections rows, this row puts no text in the
            // label.
            label.isVisible = false
            value.text = itemContext.getString(
                when (bookPageItem.workFormat) {
                    // Only EBook and Audiobook are mapped; any other format makes error() throw
                    // IllegalStateException in the middle of binding.
                    WorkFormat.EBook -> R.string.book_page_button_content_ebook
                    WorkFormat.Audiobook -> R.string.book_page_button_content_audiobook
                    else -> error("Unexpected work format: ${bookPageItem.workFormat}")
                }
            )
            // Runs on each real bind, but a view keeps one click listener, so listeners are
            // replaced, not stacked.
            setupClickListener()
        }
    }
}
