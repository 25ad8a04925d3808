/*
 * Feeds book tiles into BookViewHolder through ListAdapter, which diffs each submitted list in the
 * background and rebinds only the positions that changed. Every holder gets the same image loader,
 * formatter and click handlers. The current display type is passed to bind each time a tile is
 * bound.
 */
package app.author.today.home.presentation.views.root.books

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.text.SumFormatter
import app.author.today.core_shared_entities.entity.work.WorkFormat
import app.author.today.home.R
import app.author.today.home_api.data.HomeItem
import app.author.today.home_api.data.WorkTileInfo

class BooksAdapter(
    private val imageLoader: ImageLoader,
    private val sumFormatter: SumFormatter,
    private val handleBookClick: (Int) -> Unit,
    private val handleOnLongClick: ((WorkTileInfo, View, HomeItem.BooksList.Type, WorkFormat) -> Unit)?
) : ListAdapter<WorkTileInfo, BookViewHolder>(
    object : DiffUtil.ItemCallback<WorkTileInfo>() {
        /**
         * Identity is the work id, so a book whose fields change is treated as a changed item
         * rather than a different one.
         */
        override fun areItemsTheSame(
            oldItem: WorkTileInfo,
            newItem: WorkTileInfo
        ): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(
            oldItem: WorkTileInfo,
            newItem: WorkTileInfo
        ): Boolean {
            // Any field change, such as price or purchase state, rebinds the tile.
            return oldItem == newItem
        }
    }
) {

    // Read only when a holder is bound. setDisplayType does not notify the adapter, so tiles
    // already on screen keep the old type until they are rebound.
    private var displayType: HomeItem.BooksList.Type = HomeItem.BooksList.Type.DEFAULT

    override fun onBindViewHolder(holder: BookViewHolder, position: Int) {
        val book = getItem(position)
        holder.bind(book, displayType)
    }

    // viewType is ignored because there is one tile layout. It is inflated with attachToRoot false
    // because RecyclerView attaches the view itself.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BookViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.i, parent, false)
        return BookViewHolder(view, imageLoader, sumFormatter, handleBookClick, handleOnLongClick)
    }

    fun setDisplayType(type: HomeItem.BooksList.Type) {
        displayType = type
    }
}
