/*
 * Shows the home feed as rows of preference toggles, book carousels, messages and skeleton
 * placeholders; getItemViewType maps each item to a layout id that onCreateViewHolder turns into a
 * holder. Carousel holders are tracked by their BooksList hash, so inner state saved on detach,
 * recycle or saveStates is fed back when a carousel with the same hash binds again, and so
 * setAnimationEnabled can toggle their shimmer together. Genre choices made in the preferences row
 * are kept here until a list containing a preferences toggle is submitted.
 */
package app.author.today.home.presentation.views.root

import android.os.Bundle
import android.util.SparseArray
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.text.SumFormatter
import app.author.today.home.R
import app.author.today.home.presentation.views.root.books.CarouselViewHolder
import app.author.today.home.presentation.views.root.skeleton.CarouselSkeletonViewHolder
import app.author.today.home_api.data.HomeItem
import app.author.today.home_api.data.HomeItem.BooksList
import app.author.today.home_api.data.HomeItem.Message
import app.author.today.home_api.data.HomeItem.PreferencesToggle
import app.author.today.home_api.data.HomeItem.SkeletonItem
import app.author.today.home_api.data.WorkTileInfo
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel
import app.author.today.routing.uri.UriRouterWrapper
import app.author.today.routing.uri.route_span.SpannableWithInternalLinksFactory

class HomeAdapter(
    private val recycledViewPool: RecyclerView.RecycledViewPool,
    private val toPreferencesSettingsHandler: () -> Unit,
    private val onGenresSelected: (
        selectedIds: Set<Int>,
        ignoredIds: Set<Int>
    ) -> Unit,
    private val onExpandClick: (Boolean) -> Unit,
    private val onResetClick: () -> Unit,
    private val onSwitchToggle: (isChecked: Boolean) -> Unit,
    private val imageLoader: ImageLoader,
    private val sumFormatter: SumFormatter,
    private val isOnlyAudio: Boolean,
    private val uriRouterWrapper: UriRouterWrapper,
    private val spannableWithInternalLinksFactory: SpannableWithInternalLinksFactory,
    private val onLinkClick: (SearchRequestSimpleModel) -> Unit,
    private val handleBookClick: (workId: Int) -> Unit,
    private val handleOnLongClick: (WorkTileInfo, View, BooksList.Type, WorkFormat) -> Unit
) : ListAdapter<HomeItem, HomeAdapter.ViewHolder>(
    object : DiffUtil.ItemCallback<HomeItem>() {
        /**
         * Items count as the same only when they are equal, so DiffUtil treats any altered item as
         * a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: HomeItem, newItem: HomeItem): Boolean {
            return when {
                // Two toggles always count as unchanged.
                oldItem is PreferencesToggle && newItem is PreferencesToggle -> true
                oldItem is Message && newItem is Message -> {
                    (oldItem.type == newItem.type &&
                            oldItem.title == newItem.title &&
                            oldItem.link == newItem.link &&
                            oldItem.imageUrl == newItem.imageUrl) || oldItem == newItem
                }

                // Carousels compare by computeHash; any other pairing that involves a carousel
                // counts as changed.
                oldItem is BooksList && newItem is BooksList -> {
                    oldItem.computeHash() == newItem.computeHash()
                }

                oldItem is BooksList || newItem is BooksList -> false
                else -> oldItem == newItem
            }
        }
    }
) {
    // Selected and ignored genre ids last picked in the preferences row; null means the toggle
    // item's own sets are used.
    private var selection: Pair<Set<Int>, Set<Int>>? = null

    // Bound carousel holders keyed by BooksList hash, read by saveStates and setAnimationEnabled.
    private val carouselHolders = mutableMapOf<Int, HomeAdapter.ViewHolder>()
    // Carousel states keyed by BooksList hash, written on detach, recycle and saveStates and read
    // in onBindViewHolder.
    private var savedStates = SparseArray<Bundle?>()
    // Books last bound for each carousel hash, passed as oldBooks on the next bind of that hash.
    private val carouselItems = mutableMapOf<Int, List<WorkTileInfo>>()
    private var animationEnabled = false

    override fun submitList(list: MutableList<HomeItem>?, commitCallback: Runnable?) {
        super.submitList(list, commitCallback)

        // Only a list that contains a toggle drops the local selection, so that toggle's own
        // selected and excluded sets apply at its next bind.
        val hasPreferences = list?.any { it is PreferencesToggle } == true
        if (hasPreferences) {
            selection = null
        }
    }

    fun saveStates(): SparseArray<Bundle?> {
        // Holders that are not CarouselViewHolder store null. Clearing the map afterwards leaves
        // setAnimationEnabled reaching only holders bound after this call.
        for ((pos, holder) in carouselHolders) savedStates.put(pos, (holder as? CarouselViewHolder)?.saveState())
        carouselHolders.clear()
        return savedStates
    }

    fun restoreStates(state: SparseArray<Bundle?>) {
        this.savedStates = state
    }

    fun setAnimationEnabled(value: Boolean) {
        this.animationEnabled = value

        // Tracked carousels change at once; others pick the flag up on bind or attach.
        carouselHolders.values.filterIsInstance<CarouselViewHolder>()
            .forEach {
                if (value) {
                    it.binding.shimmerLayout.showShimmer(true)
                } else {
                    it.binding.shimmerLayout.hideShimmer()
                }
            }
    }

    override fun getItemViewType(position: Int): Int {
        return when (getItem(position)) {
            is PreferencesToggle -> R.layout.view_preferences_item
            is BooksList -> R.layout.view_carousel_item
            is Message -> R.layout.view_message_item
            // SkeletonItem is matched by equality rather than by an is check.
            SkeletonItem -> R.layout.view_carousel_skeleton_item
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val context = parent.context
        val inflater = LayoutInflater.from(context)
        // The view type is the layout id, so each branch inflates the same id it matched.
        return when (viewType) {
            R.layout.view_message_item -> MessageViewHolder(inflater.inflate(viewType, parent, false), uriRouterWrapper, spannableWithInternalLinksFactory, imageLoader)
            R.layout.view_carousel_skeleton_item -> CarouselSkeletonViewHolder(inflater.inflate(viewType, parent, false))
            R.layout.view_carousel_item -> CarouselViewHolder(
                itemView = inflater.inflate(viewType, parent, false),
                recycledViewPool = recycledViewPool,
                imageLoader = imageLoader,
                sumFormatter = sumFormatter,
                isOnlyAudio = isOnlyAudio,
                handleBookClick,
                handleOnLongClick,
                onLinkClick
            )

            R.layout.view_preferences_item -> PreferencesViewHolder(
                itemView = inflater.inflate(viewType, parent, false),
                toPreferencesSettingsHandler = toPreferencesSettingsHandler,
                onPreferencesChanged = { selected, ignored ->
                    onGenresSelected(selected, ignored)
                    selection = selected to ignored
                },
                onExpandClick = onExpandClick,
                onResetClick = onResetClick,
                onSwitchToggle = onSwitchToggle
            )

            else -> error("unexpected view type")
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val homeItem = getItem(position)
        // Every holder gets the generic bind first; carousels and the preferences row then get
        // their specific bind, and other holders get the generic bind a second time.
        holder.bind(homeItem)
        when {
            holder is CarouselViewHolder && homeItem is BooksList -> {
                // Books from the previous bind with this hash, or an empty list the first time.
                val books  = carouselItems[homeItem.computeHash()].orEmpty()
                val savedState = savedStates.get(homeItem.computeHash())
                holder.bind(homeItem = homeItem, oldBooks = books, newState = savedState)
                // Stored after binding, so the next bind of this hash receives the current books
                // as the old ones.
                carouselItems[homeItem.computeHash()] = homeItem.items
                carouselHolders[homeItem.computeHash()] = holder
                if (animationEnabled) holder.binding.shimmerLayout.showShimmer(true)
                else holder.binding.shimmerLayout.hideShimmer()
            }

            holder is PreferencesViewHolder && homeItem is PreferencesToggle -> {
                holder.bindPreferences(homeItem, selection)
            }

            else -> holder.bind(homeItem)
        }
    }

    override fun onViewAttachedToWindow(holder: ViewHolder) {
        super.onViewAttachedToWindow(holder)
        // A carousel coming back on screen gets the current shimmer flag again.
        if (holder !is CarouselViewHolder) return
        if (animationEnabled) holder.binding.shimmerLayout.showShimmer(true)
        else holder.binding.shimmerLayout.hideShimmer()
    }

    override fun onViewDetachedFromWindow(holder: ViewHolder) {
        super.onViewDetachedFromWindow(holder)
        if (holder !is CarouselViewHolder) return
        holder.binding.shimmerLayout.hideShimmer()
        // A carousel that has not been bound with a list has no state to save.
        val books = holder.booksList ?: return
        savedStates.put(books.computeHash(), holder.saveState())
        holder.binding.shimmerLayout.hideShimmer()
    }

    // Saves the state before the holder is reused, keyed by the hash of the list it showed.
    override fun onViewRecycled(holder: ViewHolder) {
        super.onViewRecycled(holder)
        if (holder !is CarouselViewHolder) return
        val books = holder.booksList ?: return
        savedStates.put(books.computeHash(), holder.saveState())
        holder.binding.shimmerLayout.hideShimmer()
    }

    // Base for every row; bind does nothing unless a subclass overrides it.
    abstract class ViewHolder(
        itemView: View
    ) : RecyclerView.ViewHolder(itemView) {
        open fun bind(homeItem: HomeItem) {}
    }
}
