/*
 * Fills the "in collections" button row. The collection count is the label and a fixed string is
 * the value. A tap sends OnInCollectionsClicked to the event handler.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.view.View

import androidx.core.view.isVisible

import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.WidgetButtonAdditionBinding
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEventHandler
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemButtonInCollections

internal class ButtonInCollectionsViewHolder(
    containerView: View,
    private val bookPageEventHandler: BookPageEventHandler,
) : BookPageViewHolder(containerView) {
    private val binding = WidgetButtonAdditionBinding.bind(containerView)

    private fun setupClickListener() {
        itemView.setOnClickListener { bookPageEventHandler.handleEvent(BookPageEvent.OnInCollectionsClicked) }
    }

    /**
     * Other item types are ignored, and the row keeps whatever it showed from its last bind.
     */
    override fun onBindItem(bookPageItem: BookPageItem) = with(binding) {
        if (bookPageItem is ItemButtonInCollections) {
            // The count is shown as its plain decimal string, e.g. 12 becomes "12".
            label.text = bookPageItem.collectionCount.toString()
            value.text = itemContext.getText(R.string.book_page_button_in_collections)

            // The separator shows under every row but the last of its group: isLast = true hides
            // it.
            separator.isVisible = !bookPageItem.isLast
            setupClickListener()
        }
    }
}
