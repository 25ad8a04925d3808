/*
 * Shows the recommendation carousel for the book with a retry button and an optional preferences
 * button. onBindItem wires carousel callbacks and button listeners to page events. It then maps
 * the item's RecommendationsState onto the carousel and onto the retry button. That button is
 * enabled with a refresh icon only when content is loaded and otherwise shows a spinner.
 * carouselState accepts only three states, and binding any other state throws.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.view.View
import androidx.core.view.isVisible
import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.databinding.ItemWithThisBookReadBinding
import app.author.today.book_page_impl.presentation.BookPage
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEvent
import app.author.today.book_page_impl.presentation.book_page_event.BookPageEventHandler
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemBookRecommendations
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.getThemeColor
import app.author.today.core_shared_entities.entity.work.WorkRecommendationEntity
import app.author.today.core_shared_entities.library_statuses.WorkPriceStatus
import app.author.today.widgets.work_carousel.WorkSimpleCarouselView
import com.google.android.material.progressindicator.CircularProgressIndicatorSpec
import com.google.android.material.progressindicator.IndeterminateDrawable

internal class PanelRecommendationsViewHolder(
    view: View,
    bookPageEventHandler: BookPageEventHandler
) : BookPageViewHolder(view) {

    private val eventHandler = bookPageEventHandler

    private val binding = ItemWithThisBookReadBinding.bind(view)
    /**
     * Built on first use and then reused for every later loading bind of this holder: a 20 dp
     * indeterminate circular spinner in the theme's button progress colour.
     */
    private val progressDrawable: IndeterminateDrawable<*> by lazy {
        val spec = CircularProgressIndicatorSpec(
            itemContext,
            null,
            0,
            R.style.ButtonProgressIndicator
        )
        spec.indicatorColors = intArrayOf(
            itemContext.getThemeColor(R.attr.buttonProgressColor)
        )
        IndeterminateDrawable
            .createCircularDrawable(itemContext, spec)
            .also {
                val bounds = itemContext.dpToPx(20f)
                it.setBounds(0, 0, bounds, bounds)
                // setVisible(true, true) makes the drawable visible and restarts its animation.
                it.setVisible(true, true)
            }
    }

    /**
     * Both the carousel's retry handler and the primary button end up here.
     */
    private fun reload() {
        eventHandler.handleEvent(BookPageEvent.OnRecommendationsRetryButtonClicked)
    }

    override fun onBindItem(bookPageItem: BookPageItem) {
        // Items that are not recommendations are ignored.
        val item = bookPageItem as? ItemBookRecommendations ?: return

        binding.carouselView.retryHandler = ::reload
        binding.primaryButton.setOnClickListener(::onRetryClicked)
        binding.secondaryButton.setOnClickListener(::onPreferencesClicked)
        // Position and whether the tapped card is the last one are passed on unchanged; long taps
        // also carry the work format.
        binding.carouselView.onItemClicked = { position, isLast ->
            eventHandler.handleEvent(
                BookPageEvent.OnRecommendationItemClicked(
                    position,
                    isLast
                )
            )
        }
        binding.carouselView.onItemLongTap = { position, isLast, format ->
            eventHandler.handleEvent(
                BookPageEvent.OnRecommendationItemLongTap(
                    position,
                    isLast,
                    format
                )
            )
        }

        // The preferences button follows the state's own flag, whatever the loading state.
        binding.secondaryButton.isVisible = item.state.showPreferencesButton

        binding.primaryButton.apply {
            if (item.state is BookPage.RecommendationsState.OnContent) {
                isEnabled = true
                setIconResource(R.drawable.ic_refresh)
            } else {
                isEnabled = false
                icon = progressDrawable
            }
        }

        binding.carouselView.state = item.state.carouselState()
    }

    private fun onRetryClicked(view: View) {
        reload()
    }

    private fun onPreferencesClicked(view: View) {
        eventHandler.handleEvent(BookPageEvent.OnPreferencesSettingsClicked)
    }

    private fun BookPage.RecommendationsState.carouselState(): WorkSimpleCarouselView.State {
        return when (this) {
            is BookPage.RecommendationsState.OnContent -> {
                // Loaded content keeps the state's error message, so an error can be shown
                // alongside items.
                WorkSimpleCarouselView.State(
                    0,
                    false,
                    items.map { it.toDataItem() },
                    errorMessage
                )
            }

            is BookPage.RecommendationsState.OnLoadingWithItems -> {
                // While reloading, the current items stay visible and no error is shown.
                WorkSimpleCarouselView.State(
                    0,
                    false,
                    items.map { it.toDataItem() },
                    null
                )
            }

            is BookPage.RecommendationsState.OnPlaceholderLoading -> {
                // Placeholder loading shows count numbered placeholders and passes true as the
                // second argument. For example, count 3 gives Placeholder(1), Placeholder(2),
                // Placeholder(3).
                WorkSimpleCarouselView.State(
                    0,
                    true,
                    (1..count).map {
                        WorkSimpleCarouselView.Item.Placeholder(it)
                    },
                    null
                )
            }

            else -> error("В эту ветку не должны попасть, вью холдер не будет создан")
        }
    }

    /**
     * Authors are joined with the default ", " separator, and suspended is true only for the
     * Suspended price status.
     */
    private fun WorkRecommendationEntity.toDataItem(): WorkSimpleCarouselView.Item.DataItem {
        return WorkSimpleCarouselView.Item.DataItem(
            id = id,
            title = title,
            authors = authors.joinToString(),
            price = price,
            discount = discount,
            isPurchased = isPurchased,
            isFinished = isFinished,
            isExclusive = isExclusive,
            coverUrl = coverUrl,
            format = format,
            suspended = status == WorkPriceStatus.Suspended
        )
    }
}
