package app.author.today.widgets.app.author.today.widgets.recycler.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.paging.LoadState
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

import app.author.today.widgets.R
import app.author.today.widgets.databinding.ViewItemLoadingBinding

/**
 * A [PagingDataAdapter] extension that integrates with a [HierarchicalAdapter],
 * adding support for a loading/footer ViewHolder and caching of recently modified items.
 *
 * @param T The type of data contained in the pages.
 * @param ItemKey The type of the stable identifier for the items.
 * @param parentAdapter The [HierarchicalAdapter] that this adapter will coordinate with.
 * @param diffCallback The [DiffUtil.ItemCallback] for calculating list differences.
 * @param emptyListText The string resource ID for the text to display when the paginated list is empty.
 * @param retryLoading The actions to perform when the retry button on the load state viewHolder is clicked.
 * @param itemKey A lambda to extract a stable key from an item.
 * @param clearAnimation A callback to invoke to reset any pending UI animations after a data refresh.
 */

class HierarchicalPagingDataAdapter<T : Any, ItemKey>(
    private val parentAdapter: HierarchicalAdapter<T, ItemKey>,
    private val diffCallback: DiffUtil.ItemCallback<T>,
    private val emptyListText: Int,
    private val retryLoading: () -> Unit,
    private val itemKey: (T) -> ItemKey,
    private val clearAnimation: () -> Unit
) : PagingDataAdapter<T, HierarchicalAdapter.HierarchicalViewHolder<T>>(diffCallback) {

    private var loadState: LoadState? = null
    private var cachedItems = mutableMapOf<ItemKey, T>()
    private var pendingRefresh = false

    init {
        addLoadStateListener { loadStates ->
            val newState = when {
                // Once the first load has settled, the footer shows the append state instead of the
                // refresh state, whose endOfPaginationReached is always false, so only the append
                // state tells that every page is loaded.
                loadStates.refresh is LoadState.NotLoading -> loadStates.append
                else -> loadStates.refresh
            }
            val hadFooter = super.getItemCount() < itemCount
            this.loadState = newState
            // The footer is always the last row: a state change that adds or drops it is an insert
            // or a removal there, any other change only rebinds that position.
            val hasFooter = super.getItemCount() < itemCount
            when {
                hadFooter && !hasFooter -> notifyItemRemoved(itemCount)
                !hadFooter && hasFooter -> notifyItemInserted(itemCount - 1)
                else -> notifyItemChanged(itemCount - 1)
            }
            parentAdapter.notifyItemChanged(itemCount - 1) // Notify the parent about the change
        }

        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            override fun onChanged() {
                // Animations are cleared once, on the first data change after markPendingRefresh,
                // then the flag resets.
                if (pendingRefresh) {
                    // Let the owner clear its pending animations.
                    clearAnimation()
                    pendingRefresh = false
                }
            }

            // Propagate all data change notifications to the parent hierarchical adapter.
            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                super.onItemRangeChanged(positionStart, itemCount)
                onChanged()
                parentAdapter.notifyItemRangeChanged(positionStart, itemCount)
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int, payload: Any?) {
                super.onItemRangeChanged(positionStart, itemCount, payload)
                onChanged()
                parentAdapter.notifyItemRangeChanged(positionStart, itemCount, payload)
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                super.onItemRangeInserted(positionStart, itemCount)
                onChanged()
                parentAdapter.notifyItemRangeInserted(positionStart, itemCount)
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                super.onItemRangeMoved(fromPosition, toPosition, itemCount)
                onChanged()
                // The parent gets no move event; both the source and destination ranges are
                // rebound as changes instead.
                parentAdapter.notifyItemRangeChanged(fromPosition, itemCount)
                parentAdapter.notifyItemRangeChanged(toPosition, itemCount)
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                super.onItemRangeRemoved(positionStart, itemCount)
                onChanged()
                parentAdapter.notifyItemRangeRemoved(positionStart, itemCount)
            }
        })
    }

    /**
     * Retrieves an item from the cache if available, otherwise gets it from the paged data.
     * This ensures that the most up-to-date version of an item is shown.
     * @param position The adapter position of the item to retrieve.
     * @return The cached item, or the original item if not in the cache, or null if out of bounds.
     */
    fun getCachedItem(position: Int): T? {
        // The last row is the footer when the count exceeds the paged item count, and it holds no
        // item.
        if (position == itemCount - 1 && super.getItemCount() < itemCount) {
            return null
        }
        // peek avoids triggering a page load for this position.
        val item = peek(position) ?: return null
        val cachedItem = cachedItems[itemKey(item)]
        // The cached copy is dropped once the paged data holds the same contents, so later reads
        // fall back to the paged data.
        if (cachedItem != null && diffCallback.areContentsTheSame(cachedItem, item)) {
            cachedItems.remove(itemKey(item))
        }
        return cachedItem ?: item
    }

    /**
     * Adds an item to a local cache and notifies the adapter that its data has changed.
     * @param item The item to cache.
     */
    fun cacheItem(item: T) {
        // Linear scan over the loaded items by key; -1 means the item is not currently loaded, and
        // then it is only cached, with no rebind.
        val pagingPosition = (0 until super.getItemCount()).firstOrNull { peek(it)?.let { peeked -> itemKey(peeked) == itemKey(item) } == true } ?: -1
        cachedItems[itemKey(item)] = item
        if (pagingPosition >= 0) notifyItemChanged(pagingPosition)
    }

    /**
     * Signals that a refresh is about to occur, so that UI animations can be cleared
     * once the data change is complete.
     */
    fun markPendingRefresh() {
        pendingRefresh = true
    }


    override fun onBindViewHolder(holder: HierarchicalAdapter.HierarchicalViewHolder<T>, position: Int) {
        // Only the ResultLoadingViewHolder expects the load state.
        if (holder is ResultLoadingViewHolder<*>) {
            // Before the first load state arrives the footer is left unbound.
            loadState?.let { loadState ->
                holder.bindLoadState(loadState)
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): HierarchicalAdapter.HierarchicalViewHolder<T> {
        // Create a custom ViewHolder for the loading/error state.
        return if (viewType == R.layout.p) {
            val layout = ViewItemLoadingBinding.inflate(LayoutInflater.from(parent.context), parent, false).root
            ResultLoadingViewHolder(layout, emptyListText, retryLoading)
        } else {
            // Regular rows reuse the parent's view holders so both adapters render items the same
            // way.
            parentAdapter.onCreateViewHolder(parent, viewType) // Use the parent's creation logic for normal items.
        }
    }

    override fun getItemCount(): Int {
        val actualCount = super.getItemCount()
        // Show the loading viewHolder while more pages may come or when the list is empty.
        val hasLoadingViewHolder = (loadState != null && !loadState!!.endOfPaginationReached) || actualCount == 0
        return actualCount + if (hasLoadingViewHolder) 1 else 0
    }

    override fun getItemViewType(position: Int): Int {
        // If it's the last item and we are showing the special loading row...
        return if (position == itemCount - 1 && super.getItemCount() < itemCount) {
            R.layout.p // ...return the special view type for it.
        } else {
            -1 // Normal items are handled by the parent adapter.
        }
    }


    /**
     * A [HierarchicalViewHolder] that serves as a footer to display loading, error, or
     * end-of-list states during Paging 3 operations.
     *
     * @param T The type of data, used for compatibility with [HierarchicalViewHolder], but not directly used.
     * @param itemView The inflated view for this footer.
     * @param emptyListText The string resource for the message when the list is empty.
     * @param retryLoading The action to perform when the retry button is clicked.
     */
    class ResultLoadingViewHolder<T>(
        itemView: View,
        private val emptyListText: Int,
        private val retryLoading: () -> Unit,
    ) : HierarchicalAdapter.HierarchicalViewHolder<T>(itemView) {

        private val placeholder = false
        private val binding = ViewItemLoadingBinding.bind(itemView)

        init {
            binding.buttonRetry.setOnClickListener { onRetryClicked(it) }
        }
        private fun onRetryClicked(view: View) = retryLoading()

        override fun isClickable() = placeholder

        // This method is required by the HierarchicalViewHolder but is not used here,
        // as binding logic is driven by loadState.
        override fun bindItem(item: T) {}

        /**
         * Binds the current [loadState] to the views in this viewHolder.
         * It adjusts visibility and content of the progress bar, error icon, and
         * message text based on whether the state is loading, errored, or has completed.
         */
        fun bindLoadState(loadState: LoadState) {
            val isLoading = loadState is LoadState.Loading
            binding.progressBar.isVisible = isLoading

            val isError = loadState is LoadState.Error
            binding.buttonRetry.isVisible = isError
            // Retry stays disabled while a load is in progress, so a tap cannot start a second
            // load.
            binding.buttonRetry.isEnabled = !isLoading // Disable button while loading

            binding.warningIcon.isGone = !isError
            // The title also shows at the end of pagination, carrying the empty-list text instead
            // of the error text.
            binding.loadingErrorTitle.isGone = !isError && !loadState.endOfPaginationReached
            binding.loadingErrorTitle.text = if (loadState.endOfPaginationReached)
                itemView.context.getString(emptyListText)
            else
                itemView.context.getString(R.string.h)
        }
    }
}
