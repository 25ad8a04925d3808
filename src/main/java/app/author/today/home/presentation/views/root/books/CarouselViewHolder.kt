/*
 * Shows one horizontal carousel: a header with a title, subtitle, icon and optional link button,
 * above a nested RecyclerView of book tiles served by BooksAdapter. The holder can be rebound to a
 * different carousel. bookListId keeps the hash of the bound list and decides between a plain
 * diffing submit and a reset path. The scroll position travels as a Bundle: saveState reads it
 * from the layout manager, bind hands it back through restoreState, and it is applied only in a
 * submitList commit callback, once tiles exist. The jumper observer stays disabled while a list is
 * first filled or reset, and is enabled again in those callbacks.
 */
package app.author.today.home.presentation.views.root.books

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.resolveDrawable
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.text.SumFormatter
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.home.R
import app.author.today.home.databinding.ViewCarouselItemBinding
import app.author.today.home.presentation.ToStartJumperWhenAddedNewItems
import app.author.today.home.presentation.views.root.HomeAdapter
import app.author.today.home_api.data.HomeItem
import app.author.today.home_api.data.WorkTileInfo
import app.author.today.search_catalogue_api.data.entity.SearchRequestSimpleModel

open class CarouselViewHolder(
    itemView: View,
    private val recycledViewPool: RecyclerView.RecycledViewPool?,
    private val imageLoader: ImageLoader,
    private val sumFormatter: SumFormatter,
    private val isOnlyAudio: Boolean,
    private val handleBookClick: (Int) -> Unit,
    private val handleOnLongClick: (WorkTileInfo, View, HomeItem.BooksList.Type, WorkFormat) -> Unit,
    private val onLinkClick: (SearchRequestSimpleModel) -> Unit
) : HomeAdapter.ViewHolder(itemView) {

    val binding = ViewCarouselItemBinding.bind(itemView)

    /**
     * The last bound item. It can be read from outside but is set only by bind.
     */
    var booksList: HomeItem.BooksList? = null
        private set
    private lateinit var layoutManager: LinearLayoutManager
    private lateinit var adapter: BooksAdapter
    /**
     * Pending scroll state from restoreState. restoreLayoutState applies it and then clears it.
     */
    private var savedLayoutState: Parcelable? = null
    /**
     * The computeHash() of the bound list. It stays 0 until the first bind creates the adapter.
     */
    private var bookListId = 0
    private var displayType = HomeItem.BooksList.Type.DEFAULT

    private val scrollToStartJumper = ToStartJumperWhenAddedNewItems(binding.recyclerView)

    private fun setUpAdapter() {
        adapter = BooksAdapter(imageLoader, sumFormatter, handleBookClick, handleOnLongClick).apply {
            // PREVENT_WHEN_EMPTY makes RecyclerView hold back restoring its saved state until the
            // adapter has items.
            stateRestorationPolicy = RecyclerView.Adapter.StateRestorationPolicy.PREVENT_WHEN_EMPTY
            scrollToStartJumper.setEnabled(false)
            registerAdapterDataObserver(scrollToStartJumper)
        }
        adapter.setDisplayType(displayType)
        binding.recyclerView.adapter = adapter
    }

    fun bind(homeItem: HomeItem, oldBooks: List<WorkTileInfo>, newState: Bundle?) = with(binding) {
        // A cast, so any other HomeItem type throws ClassCastException. The smart cast covers the
        // rest of bind.
        homeItem as HomeItem.BooksList
        this@CarouselViewHolder.booksList = homeItem
        this@CarouselViewHolder.displayType = homeItem.type
        // Must run before any submitList below, because their commit callbacks read
        // savedLayoutState. A null newState drops any state stored earlier.
        restoreState(newState)
        setUpLayoutManager()
        // A null adapter means this is the holder's first bind. The new adapter has no current
        // list, so ListAdapter inserts the items at once and runs the callback without a
        // background diff.
        if (recyclerView.adapter == null) {
            setUpAdapter()
            bookListId = homeItem.computeHash()
            recyclerView.setRecycledViewPool(recycledViewPool)
            adapter.submitList(homeItem.items) {
                restoreLayoutState()
                scrollToStartJumper.setEnabled(true)
            }
        } else {
            (recyclerView.adapter as BooksAdapter).also { adapter ->
                adapter.setDisplayType(displayType)
                // An equal hash means the same carousel, so a normal diff updates the tiles and
                // leaves the scroll position alone.
                if (bookListId == homeItem.computeHash()) {
                    adapter.submitList(homeItem.items)
                } else {
                    scrollToStartJumper.setEnabled(false)
                    adapter.updateBooksIfItWasAnotherCarousel(oldBooks, homeItem)
                    bookListId = homeItem.computeHash()
                }
            }
        }
        button.isVisible = homeItem.searchRequestModel != null
        val searchRequestModel = homeItem.searchRequestModel
        if (searchRequestModel != null) {
            button.setOnClickListener {
                // In audio-only mode the link opens the search with formatCode "audiobook".
                // Otherwise the model is passed unchanged.
                onLinkClick(
                    if (isOnlyAudio) searchRequestModel.copy(formatCode = "audiobook") else searchRequestModel
                )
            }
        }
        button.contentDescription = itemView.context.getString(R.string.y, homeItem.title)
        title.text = homeItem.title
        subtitle.text = homeItem.subtitle

        // The icon is cleared when absent, so a reused holder does not keep the previous
        // carousel's icon.
        if(homeItem.iconResId != null) {
            image.setImageDrawable(
                resolveDrawable(itemView.context, homeItem.iconResId!!)
            )
        } else {
            image.setImageDrawable(null)
        }
    }

    private fun setUpLayoutManager() = with(binding.recyclerView) {
        // Inside with, layoutManager resolves to the RecyclerView's own property, not the lateinit
        // field. So a manager is created once per RecyclerView, and the field is assigned at that
        // point.
        if (layoutManager == null) {
            this@CarouselViewHolder.layoutManager =
                LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false).apply {
                    // The number of tiles LinearLayoutManager prefetches when this nested list is
                    // about to come into view in the parent list.
                    initialPrefetchItemCount = 3
                }
            setLayoutManager(this@CarouselViewHolder.layoutManager)
        }
    }

    /**
     * Uses the pending state only once. Without one it scrolls to the first tile, so a carousel
     * bound to new data does not keep another carousel's offset.
     */
    private fun restoreLayoutState() {
        savedLayoutState?.let {
            layoutManager.onRestoreInstanceState(it)
            savedLayoutState = null
        } ?: run {
            layoutManager.scrollToPosition(0)
        }
    }

    private fun BooksAdapter.updateBooksIfItWasAnotherCarousel(
        oldBooks: List<WorkTileInfo>,
        homeItem: HomeItem.BooksList
    ) {
        // Clearing with null first leaves no previous list, so the next submit is inserted
        // immediately and its callback runs synchronously. The old books are then diffed against
        // the new ones in the background.
        if (oldBooks.isNotEmpty()) {
            submitList(null)
            // Restore the layout state against the old books before the new ones are shown
            submitList(oldBooks) {
                restoreLayoutState()
                submitList(homeItem.items) { scrollToStartJumper.setEnabled(true) }
            }
        } else {
            submitList(null)
            submitList(homeItem.items) {
                restoreLayoutState()
                scrollToStartJumper.setEnabled(true)
            }
        }
    }

    /**
     * Returns null when the layout manager has no state to save. Requires a prior bind, because
     * layoutManager is lateinit.
     */
    fun saveState(): Bundle? {
        return layoutManager.onSaveInstanceState()?.let { layoutState ->
            bundleOf(LAYOUT_STATE_KEY to layoutState)
        }
    }

    fun restoreState(savedState: Bundle?) {
        savedLayoutState = savedState?.getParcelable(LAYOUT_STATE_KEY)
    }

    companion object {
        private const val LAYOUT_STATE_KEY = "LAYOUT_STATE_KEY"
    }
}
