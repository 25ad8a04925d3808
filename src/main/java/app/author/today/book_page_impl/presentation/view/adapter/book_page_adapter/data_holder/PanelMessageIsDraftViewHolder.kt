/*
 * Holder for the draft message panel; it binds no data, so its layout is shown exactly as
 * inflated.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.view.View
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem

internal class PanelMessageIsDraftViewHolder(
    containerView: View
) : BookPageViewHolder(containerView) {

    //do nothing

    override fun onBindItem(bookPageItem: BookPageItem) = Unit

}
