/*
 * Shows the genres of a library filter as rows, highlighting the genre whose id matches startGenre
 * and indenting child genres further than top-level ones. When attached to a RecyclerView, the
 * adapter scrolls so the start genre is in view. A tap on a row passes that row's genre to
 * onGenreClick. The adapter never changes which genre is highlighted; that stays up to the caller.
 */
package app.author.today.library.presentation.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.doOnAttach
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.themeColor
import app.author.today.library.R
import app.author.today.library.databinding.ItemLibraryFilterGenreBinding
import app.author.today.library.presentation.contract.Library.GenreViewModel

class GenresFilterAdapter(
    private val genres: List<GenreViewModel>,
    private val startGenre: GenreViewModel,
    private val onGenreClick: (GenreViewModel) -> Unit
) : RecyclerView.Adapter<GenresFilterAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = genres[position]
        holder.bindGenre(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view: View = LayoutInflater.from(parent.context).inflate(R.layout.item_library_filter_genre, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = genres.size

    // Scrolls the list so that the start genre is visible
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // If the list is already in a window, the scroll can run now; otherwise doOnAttach runs
        // the same steps once the view is attached.
        if (ViewCompat.isAttachedToWindow(recyclerView)) {
            // Only a LinearLayoutManager offers scrollToPositionWithOffset; with any other manager
            // no scroll happens.
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            if (layoutManager == null) return

            // Genres are matched by id rather than by object, which is the same test bindGenre
            // uses to highlight, so the scrolled-to row is the highlighted one.
            val position = genres.indexOfFirst { it.id == startGenre.id }

            // The offset places the row 20 dp from the list's start edge rather than flush against
            // it.
            layoutManager.scrollToPositionWithOffset(position, recyclerView.context.dpToPx(20F))
        } else {
            recyclerView.doOnAttach {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                if (layoutManager == null) return@doOnAttach

                val position = genres.indexOfFirst { it.id == startGenre.id }
                layoutManager.scrollToPositionWithOffset(position, recyclerView.context.dpToPx(20F))
            }
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemLibraryFilterGenreBinding.bind(view)

        fun bindGenre(genre: GenreViewModel) {
            val context = itemView.context

            binding.genreText.text = genre.name
            // Child genres get a larger start indent
            val startPadding = when {
                genre.parentId != null -> {
                    context.dpToPx(20F)
                }

                else -> {
                    context.dpToPx(12f)
                }
            }

            // 1 is ViewCompat.LAYOUT_DIRECTION_RTL. In right-to-left layouts the start side is the
            // right, so the indent goes into the right padding. For example, a child genre gets 20
            // dp on the right and a top-level genre gets 12 dp.
            if (ViewCompat.getLayoutDirection(itemView) == 1) {
                binding.genreText.setPadding(
                    binding.genreText.paddingLeft,
                    binding.genreText.paddingTop,
                    startPadding,
                    binding.genreText.paddingBottom
                )
            } else {
                binding.genreText.setPadding(
                    startPadding,
                    binding.genreText.paddingTop,
                    binding.genreText.paddingRight,
                    binding.genreText.paddingBottom
                )
            }

            // Both branches set the colors because a recycled holder would otherwise keep an
            // earlier row's highlight.
            if (startGenre.id == genre.id) {
                binding.root.setBackgroundColor(context.themeColor(R.attr.selectedItemBackgroundColor))
                binding.genreText.setTextColor(context.themeColor(R.attr.selectedItemTextColor))
            } else {
                binding.root.setBackgroundColor(context.themeColor(R.attr.itemBackgroundColor))
                binding.genreText.setTextColor(context.themeColor(R.attr.itemTextColor))
            }

            // The listener is set on every bind, so a recycled row reports the genre it now shows.
            binding.root.setOnClickListener { onGenreClick(genre) }

        }
    }
}
