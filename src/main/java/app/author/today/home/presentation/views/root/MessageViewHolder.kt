/*
 * Renders one home-feed message card: an action icon and tint picked by message type, an optional
 * remote image, and an optional title and body converted from HTML with internal links. The card
 * becomes clickable only when the message carries a non-blank link, which is handed to the URI
 * router on tap.
 */
package app.author.today.home.presentation.views.root

import android.content.res.ColorStateList
import android.graphics.Color
import android.net.Uri
import android.view.View
import androidx.core.view.isVisible
import app.author.today.core.media.contract.ImageLoader
import app.author.today.home.R
import app.author.today.home.databinding.ViewMessageItemBinding
import app.author.today.home_api.data.HomeItem
import app.author.today.home_api.data.HomeItem.Message
import app.author.today.home_api.data.HomeItem.Message.MessageType
import app.author.today.net.data.PathBuilder
import app.author.today.routing.uri.UriRouterWrapper
import app.author.today.routing.uri.route_span.SpannableWithInternalLinksFactory

class MessageViewHolder(
    itemView: View,
    private val uriRouter: UriRouterWrapper,
    private val spannableWithInternalLinksFactory: SpannableWithInternalLinksFactory,
    private val imageLoader: ImageLoader
) : HomeAdapter.ViewHolder(itemView) {
    private val binding = ViewMessageItemBinding.bind(itemView)

    private fun openLink(item: HomeItem) {
        // The cast holds because this is only called from the click listener set in bind, where
        // the item is already a Message.
        uriRouter.route(Uri.parse((item as Message).link))
    }

    companion object {
        /**
         * Background tints for the action icon, one per message type.
         */
        private val infoColor = Color.parseColor("#5D9DEC")
        private val warningColor = Color.parseColor("#F8953A")
        private val engineeringWorksColor = Color.parseColor("#F8C33A")
        private val promotionColor = Color.parseColor("#8CC152")
        private val lastReadBookColor = Color.parseColor("#967ADC")
    }

    override fun bind(homeItem: HomeItem) {
        val item = homeItem as Message
        // The when has no else branch, so a new MessageType needs its own icon and color pair here
        // before this compiles.
        val (icon, color) = when (item.type) {
            MessageType.LastReadBook -> R.drawable.ic_message_last_read_book to lastReadBookColor
            MessageType.Info -> R.drawable.ic_message_info to infoColor
            MessageType.EngineeringWorks -> R.drawable.ic_message_engineering_works to engineeringWorksColor
            MessageType.Promotion -> R.drawable.ic_message_promotion to promotionColor
            MessageType.Warning -> R.drawable.ic_message_warning to warningColor
        }

        val link = item.link
        // Clickable state and listener are set in both branches because a recycled holder may
        // still carry those of an earlier message.
        if (link.isNullOrBlank()) {
            binding.card.isClickable = false
            binding.card.setOnClickListener(null)
        } else {
            binding.card.isClickable = true
            binding.card.setOnClickListener { openLink(item) }
        }

        val imageUrl = item.imageUrl
        if (imageUrl.isNullOrBlank()) {
            binding.icon.isVisible = false
        } else {
            binding.icon.isVisible = true
            val placeholder = R.drawable.message_image_placeholder
            // PathBuilder.buildContentUrl turns the stored image path into the URL that gets
            // loaded.
            val url = PathBuilder.buildContentUrl(imageUrl)
            imageLoader.request {
                fromUrl(url)
                skipMemoryCache()
                into(binding.icon)
                asBitmap()
                // The same drawable serves as both placeholder and fallback.
                placeholder(placeholder)
                fallback(placeholder)
                downsample()
            }
        }

        binding.actionIcon.setImageResource(icon)
        binding.actionIcon.backgroundTintList = ColorStateList.valueOf(color)

        val title = item.title
        // Title and body are each hidden when null or blank; otherwise linkifyHtml renders them
        // from HTML with internal links.
        if (title.isNullOrBlank()) {
            binding.title.isVisible = false
        } else {
            binding.title.isVisible = true
            binding.title.text = spannableWithInternalLinksFactory.linkifyHtml(title)
        }

        val text = item.text
        if (text.isNullOrBlank()) {
            binding.message.isVisible = false
        } else {
            binding.message.isVisible = true
            binding.message.text = spannableWithInternalLinksFactory.linkifyHtml(text)
        }
    }
}
