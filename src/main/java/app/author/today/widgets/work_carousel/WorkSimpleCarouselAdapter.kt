/*
 * Shows a row of work cards in a RecyclerView from a list of WorkSimpleCarouselView.Item, with
 * ListAdapter and WorkSimpleCarouselDiffCallback working out the list updates. Each item's subtype
 * picks a layout id that also serves as the view type; onCreateViewHolder turns it into a
 * PlaceholderViewHolder or a WorkViewHolder, and onBindViewHolder hands the item to that holder's
 * bind. Both holders run the shared ItemHolder.bind, which wires clicks to the adapter's callbacks
 * and tints the selected card. WorkViewHolder then fills in the labels, cover, title and price,
 * using the ImageLoader and WorkCoverFile that Koin injects into the adapter.
 */
package app.author.today.widgets.work_carousel

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.resolveThemeAttrValue
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.firebase_analytics_api.view_events.ScreenAnalyticsProvider
import app.author.today.widgets.R
import app.author.today.widgets.app.author.today.widgets.extentions.coverPlaceholderRes
import app.author.today.widgets.app.author.today.widgets.work_carousel.WorkSimpleCarouselDiffCallback
import app.author.today.widgets.databinding.ViewWorkItemBinding
import app.author.today.widgets.databinding.ViewWorkSimpleCarouselItemLoadingBinding
import app.author.today.widgets.price.PriceBlockView
import com.google.android.material.card.MaterialCardView
import kotlin.math.roundToInt
import kotlinx.android.extensions.LayoutContainer
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * screenAnalyticsProvider is a function that is called again on every click, so the provider can
 * change or be null after the adapter is built; a null result skips the analytics call.
 */
class WorkSimpleCarouselAdapter(
    val screenAnalyticsProvider: () -> ScreenAnalyticsProvider?
) : ListAdapter<WorkSimpleCarouselView.Item, WorkSimpleCarouselAdapter.ItemHolder>(WorkSimpleCarouselDiffCallback), KoinComponent {

    private val imageLoader by inject<ImageLoader>()
    private val workCoverFile by inject<WorkCoverFile>()

    /**
     * The callback gets the item's id, not its adapter position, and whether the clicked row is a
     * placeholder.
     */
    var onItemClick: ((Int, Boolean) -> Unit)? = null

    /**
     * Besides the id and placeholder flag, the callback gets the work format; placeholders report
     * WorkFormat.Any.
     */
    var onItemLongClick: ((Int, Boolean, WorkFormat) -> Unit)? = null

    /**
     * Compared against item.id during bind. Setting it does not rebind any rows, so the tint only
     * changes on rows that are bound again afterwards.
     */
    var selectedWorkId: Int = -1

    /**
     * The layout resource id doubles as the view type, so onCreateViewHolder can inflate viewType
     * directly.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is WorkSimpleCarouselView.Item.DataItem -> R.layout.y
            is WorkSimpleCarouselView.Item.Placeholder -> R.layout.A
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            R.layout.y -> {
                WorkViewHolder(inflater.inflate(viewType, parent, false), imageLoader)
            }
            R.layout.A -> {
                PlaceholderViewHolder(inflater.inflate(viewType, parent, false))
            }
            else -> {
                // Only reached if a view type other than the two returned by getItemViewType is
                // passed in.
                error("unexpected view type")
            }
        }
    }

    /**
     * Both branches end up in the holder's bind; the cast lets the work branch call
     * WorkViewHolder's override explicitly.
     */
    override fun onBindViewHolder(holder: ItemHolder, position: Int) {
        when (getItemViewType(position)) {
            R.layout.y -> {
                (holder as WorkViewHolder).bind(getItem(position))
            }
            R.layout.A -> {
                holder.bind(getItem(position))
            }
        }
    }

    abstract inner class ItemHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        abstract val cardView: MaterialCardView

        abstract val isPlaceholder: Boolean

        /**
         * Called on every bind, so listeners and the tint are reset each time a reused holder gets
         * a new item.
         */
        open fun bind(item: WorkSimpleCarouselView.Item) {
            when (item) {
                is WorkSimpleCarouselView.Item.DataItem -> {
                    setupClickListeners(item.id, item.format)
                }
                is WorkSimpleCarouselView.Item.Placeholder -> {
                    setupClickListeners(item.id, WorkFormat.Any)
                }
            }

            // The selected work gets a translucent foreground tint
            if (item.id == selectedWorkId) {
                // An alpha of 160 out of 255 leaves the theme colour about 63% opaque over the
                // card.
                cardView.setCardForegroundColor(
                    ColorStateList.valueOf(
                        ColorUtils.setAlphaComponent(
                            containerView.context.resolveThemeAttrValue(R.attr.e),
                            160
                        )
                    )
                )
            } else {
                cardView.setCardForegroundColor(null)
            }
        }

        /**
         * The listeners capture the id and format of the item being bound, so they must be
         * installed again for each new item, which bind does.
         */
        private fun setupClickListeners(position: Int, format: WorkFormat) {
            cardView.setOnClickListener {
                screenAnalyticsProvider()?.onListItemClick(R.string.c)
                onItemClick?.invoke(position, isPlaceholder)
            }
            cardView.setOnLongClickListener {
                screenAnalyticsProvider()?.onListItemClick(R.string.d)
                onItemLongClick?.invoke(position, isPlaceholder, format)
                // Returning true consumes the long press, so no normal click follows it.
                true
            }
        }

    }

    /**
     * Has no extra binding; the shared base bind is all a loading card gets.
     */
    inner class PlaceholderViewHolder(view: View) : ItemHolder(view) {
        private val binding = ViewWorkSimpleCarouselItemLoadingBinding.bind(view)
        override val cardView: MaterialCardView
            get() = binding.workCard
        override val isPlaceholder: Boolean
            get() = true

    }

    /**
     * Takes the adapter's injected ImageLoader but reads workCoverFile from the outer adapter.
     */
    inner class WorkViewHolder(containerView: View, private val imageLoader: ImageLoader) : ItemHolder(containerView) {

        private val binding: ViewWorkItemBinding = ViewWorkItemBinding.bind(containerView)

        override val cardView: MaterialCardView
            get() = binding.workCard

        override val isPlaceholder: Boolean
            get() = false

        /**
         * The base bind runs first so listeners and the tint are set before the content is filled
         * in.
         */
        override fun bind(item: WorkSimpleCarouselView.Item) {
            super.bind(item)
            bindLabels(item)
            bindCover(item)
            bindTitle(item)
            bindPrice(item)
        }

        /**
         * Hides the price block for anything that is not a DataItem, so a reused holder doesn't
         * show an old price.
         */
        private fun bindPrice(item: WorkSimpleCarouselView.Item) {
            if (item is WorkSimpleCarouselView.Item.DataItem) {
                binding.price.visibility = View.VISIBLE
                binding.price.priceBlockState =
                    PriceBlockView.PriceState.fromValues(
                        purchased = item.isPurchased,
                        finished = item.isFinished,
                        price = item.price,
                        discount = item.discount,
                        salesSuspended = item.suspended
                    )
            } else {
                binding.price.visibility = View.GONE
            }
        }

        private fun bindTitle(item: WorkSimpleCarouselView.Item) {
            // Anything that is not a DataItem sets the title to null, which clears the text.
            binding.title.text = (item as? WorkSimpleCarouselView.Item.DataItem)?.title
        }

        private fun bindCover(item: WorkSimpleCarouselView.Item) {
            // Clears the cover view before setting up a new load, because holders are reused for
            // other items.
            imageLoader.clear(binding.cover)
            val (url, placeholderId) = when (item) {
                is WorkSimpleCarouselView.Item.DataItem -> {
                    // Audiobook covers keep their aspect ratio with FIT_CENTER, while other
                    // formats are stretched to fill the view with FIT_XY.
                    if (item.format == WorkFormat.Audiobook) {
                        binding.cover.scaleType = ImageView.ScaleType.FIT_CENTER
                    } else {
                        binding.cover.scaleType = ImageView.ScaleType.FIT_XY
                    }
                    item.coverUrl to item.format.coverPlaceholderRes()
                }
                is WorkSimpleCarouselView.Item.Placeholder -> {
                    binding.cover.scaleType = ImageView.ScaleType.FIT_XY
                    null to R.drawable.C
                }
            }
            // The persisted cover file is looked up by item.id and is not created if it does not
            // already exist. For a Placeholder the url is null and both the placeholder and
            // fallback drawables are R.drawable.C.
            imageLoader.configureCacheFile(
                persistenceCacheFile = workCoverFile.getCoverFile(item.id),
                cacheIfUnExist = false
            ) {
                fromUrl(url)
                noCache()
                preload()
                into(binding.cover)
                asBitmap()
                placeholder(placeholderId)
                fallback(placeholderId)
                downsample()
            }
        }

        private fun bindLabels(item: WorkSimpleCarouselView.Item) {
            if (item is WorkSimpleCarouselView.Item.DataItem) {
                binding.author.text = item.authors
                // A discount of 12.6 becomes "-13%". A null discount gives an empty string, which
                // also clears a label left over from a reused holder.
                binding.labelsDecoration.discountValue = item.discount?.let { "-${it.roundToInt()}%" } ?: ""
                binding.labelsDecoration.exclusive = item.isExclusive
                // Only audiobooks get a format icon; every other format sets null, so an icon from
                // an earlier bind does not stay.
                binding.labelsDecoration.formatIconRes = when (item.format) {
                    WorkFormat.Audiobook -> R.drawable.w
                    else -> null
                }
            }
        }
    }

}
