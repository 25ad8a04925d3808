/*
 * Holder for the loading panel; each bind stops the shimmer animation on the bound layout's
 * container and changes nothing else, whatever the item type.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.view.View
import app.author.today.book_page_impl.databinding.ItemLoadingBinding
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem

internal class PanelLoadingViewHolder(
    containerView: View,
) : BookPageViewHolder(containerView) {

    private val binding = ItemLoadingBinding.bind(containerView)

    override fun onBindItem(bookPageItem: BookPageItem) {
        binding.container.stopShimmer()
    }
}
