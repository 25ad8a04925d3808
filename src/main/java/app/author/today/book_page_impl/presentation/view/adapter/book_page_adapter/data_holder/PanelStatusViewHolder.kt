/*
 * Binds an ItemPanelStatus to the stats widget of likes, comments and rewards, and forwards taps
 * to the event handler as BookPageEvent values. onBindItem fills each view from the item, then
 * calls bindClickListeners, which sets the three click listeners again on every bind. Those
 * listeners capture no item data, so what happens on a tap depends only on eventHandler. The view
 * binding is created once per holder and reused for every later bind.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.view.View
import androidx.core.view.isVisible
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.WidgetButtonsStatsBinding
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEventHandler
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemPanelStatus
import app.author.today.core.extensions.formatCount

internal class PanelStatusViewHolder(
    containerView: View,
    private val eventHandler: BookPageEventHandler,
) : BookPageViewHolder(containerView) {

    private val binding = WidgetButtonsStatsBinding.bind(containerView)

    override fun onBindItem(item: BookPageItem): Unit = with(binding) {
        // Items of any other type are ignored, and the views keep whatever the previous bind put
        // in them.
        item as? ItemPanelStatus ?: return

        countText.run {
            text = item.likeCount.formatCount().also {
                // formatCount may give null or an empty string, and either one hides countText.
                isVisible = it.isNullOrEmpty().not()
            }
        }
        likeButton.run {
            // The button is kept disabled, so it is enabled only while its state is synced by a click
            if (isLiked != item.isUserLiked) {
                isEnabled = true
                onClick(likeButton)
            }
            // This runs on every bind, whether or not a sync happened, so the button always ends
            // up disabled.
            isEnabled = false
        }
        // A disabled view does not fire its click listener, so authors cannot trigger
        // OnLikesClicked, and the half alpha dims the row for them.
        statsLayout.isEnabled = !item.isUserAuthor
        statsLayout.alpha = if (item.isUserAuthor) 0.5f else 1f
        secondCountButton.run {
            isVisible = item.isRewardsAvailable
            // Counts of zero or below become null; for example, 0 gives null and 3 gives 3.
            count = item.rewardCount.takeIf { it > 0 }
            title = (
                when {
                    // Resource t is chosen when any rewards exist or the user is the author;
                    // otherwise z is chosen, as for a reader with a count of 0.
                    item.rewardCount > 0 || item.isUserAuthor -> itemContext.getString(
                        R.string.t
                    )

                    else -> itemContext.getString(R.string.z)
                }
            )
            // Authors get a disabled reward button, so its OnBuyRewardsClicked listener does not
            // fire for them.
            isEnabled = item.isUserAuthor.not()
        }
        firstCountButton.count = item.commentCount
        bindClickListeners()
    }

    private fun bindClickListeners() = with(binding) {
        statsLayout.setOnClickListener { eventHandler.handleEvent(BookPageEvent.OnLikesClicked) }
        secondCountButton.setOnClickListener { eventHandler.handleEvent(BookPageEvent.OnBuyRewardsClicked) }
        firstCountButton.setOnClickListener { eventHandler.handleEvent(BookPageEvent.OnCommentsClicked) }
    }
}
