/*
 * Shows the linked work of an ItemLinkedWork as a single button. The icon and text invite
 * listening for an audiobook and reading for any other format. A tap sends OnLinkedWorkClicked
 * with that linked work.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.view.View

import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.WidgetButtonLinkedWorkBinding
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEventHandler
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemLinkedWork
import app.author.today.core_shared_entities.entity.work.WorkFormat

internal class ButtonLinkedWorkViewHolder(
    containerView: View,
    private val bookPageEventHandler: BookPageEventHandler,
) : BookPageViewHolder(containerView) {
    private val binding = WidgetButtonLinkedWorkBinding.bind(containerView)

    /**
     * Nothing changes when the item is another type or its linkedWork is null, so the button keeps
     * any earlier icon, text and listener.
     */
    override fun onBindItem(bookPageItem: BookPageItem) {
        (bookPageItem as? ItemLinkedWork)?.let { linkedWorkItem ->
            linkedWorkItem.linkedWork?.let { linkedWork ->
                val button = binding.root
                // Any format other than Audiobook, EBook included, gets the read icon and text.
                if (linkedWork.format == WorkFormat.Audiobook) {
                    button.setIconResource(R.drawable.ic_listen)
                    button.text = itemContext.getString(R.string.book_page_listen_to_this_book)
                } else {
                    button.setIconResource(R.drawable.ic_read)
                    button.text = itemContext.getString(R.string.book_page_read_this_book)
                }
                // The listener captures this bind's linkedWork and replaces the button's previous
                // listener, so a tap always reports the latest bound work.
                button.setOnClickListener { bookPageEventHandler.handleEvent(BookPageEvent.OnLinkedWorkClicked(linkedWork)) }
            }
        }
    }
}
