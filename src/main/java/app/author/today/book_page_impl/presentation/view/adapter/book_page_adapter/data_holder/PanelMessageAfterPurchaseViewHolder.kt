/*
 * Renders the message shown after a purchase, plus a refresh button. bindMessage linkifies the
 * HTML text and turns the first e-mail marker into a mailto link. It then turns the first support
 * tag into a link that raises a support event, trims the result and enables link taps on the text
 * view. The refresh button only forwards OnRefreshClicked to the page's event handler.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.SpannedString
import android.text.style.ClickableSpan
import android.view.View
import androidx.core.text.method.LinkMovementMethodCompat
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.ItemAfterPurchaseMessageBinding
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEventHandler
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemPanelAfterPurchaseMessage
import app.author.today.routing.uri.route_span.SpannableWithInternalLinksFactory

internal class PanelMessageAfterPurchaseViewHolder(
    containerView: View,
    private val spannableWithInternalLinksFactory: SpannableWithInternalLinksFactory,
    private val bookPageEventHandler: BookPageEventHandler,
    private val needNavigateConfirmation: () -> Boolean
) : BookPageViewHolder(containerView) {

    /**
     * Matches the e-mail prefix from resources followed by a run of non-whitespace characters,
     * which is captured as group 1.
     */
    private val regex = Regex(itemContext.getString(R.string.email_link_prefix) + "([^\\s]*)")
    private val binding = ItemAfterPurchaseMessageBinding.bind(containerView)

    private fun setupClickListener() {
        binding.actionButton.setOnClickListener(::onRefreshClicked)
    }

    private fun onRefreshClicked(view: View) {
        bookPageEventHandler.handleEvent(BookPageEvent.OnRefreshClicked)
    }

    private fun bindMessage(message: String) {

        // needNavigateConfirmation is passed through as the factory's confirmation check for
        // internal links.
        val linkifySpan = spannableWithInternalLinksFactory.linkifyHtml(
            message,
            confirmationCheck = needNavigateConfirmation
        )

        val span = linkifySpan.let(::SpannableStringBuilder)

        regex.find(span)?.apply {
            // groups holds the whole match plus the capture, and an empty or blank capture falls
            // back to the default support address.
            val link =
                groups
                    .takeIf { it.size == 2 }
                    ?.get(1)
                    ?.value
                    ?.takeIf { it.isNotBlank() }
                    ?: itemContext.getString(R.string.default_support_email)
            // range is inclusive, so last + 1 is the exclusive end. For example, a match at 10..24
            // is replaced by a 12-character address, and the span then covers 10 to 22.
            span.replace(range.first, range.last + 1, link)
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    val intent = Intent(Intent.ACTION_SENDTO)
                    intent.data = Uri.parse("mailto:$link")
                    itemContext.startActivity(intent)
                }
            }, range.first, range.first + link.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // The tag is searched after the e-mail replacement, so its index reflects the already
        // changed text; only the first occurrence is replaced.
        val firstBookTag = itemContext.getString(R.string.support_link_tag)
        val indexFirstBookTag = span.indexOf(firstBookTag)

        if (indexFirstBookTag >= 0) {
            val title = itemContext.getString(R.string.support_link_title)
            span.replace(indexFirstBookTag, indexFirstBookTag + firstBookTag.length, title)
            span.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    bookPageEventHandler.handleEvent(BookPageEvent.OnSupportLinkClicked)
                }
            }, indexFirstBookTag, indexFirstBookTag + title.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        val spannedString = SpannedString(span).trim()

        binding.messageText.text = spannedString

        // Without a link movement method the clickable spans would not receive taps.
        binding.messageText.movementMethod = LinkMovementMethodCompat.getInstance()
    }

    /**
     * Other item types leave the holder untouched.
     */
    override fun onBindItem(bookPageItem: BookPageItem) {
        if (bookPageItem !is ItemPanelAfterPurchaseMessage) {
            return
        }

        bindMessage(bookPageItem.message)

        setupClickListener()
    }

}
