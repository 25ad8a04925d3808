/*
 * Shows the marks of a library filter, each row with its name and an emoji, and highlights the
 * mark whose id equals startMark's id. On attach, the adapter scrolls that mark into view near the
 * list's start edge. A tap passes the row's mark to onClick, leaving the caller to decide what
 * follows.
 */
package app.author.today.library.presentation.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.doOnAttach
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.themeColor
import app.author.today.library.R
import app.author.today.library.databinding.ItemLibraryFilterMarkBinding
import app.author.today.library.presentation.contract.Library.MarkViewModel
import app.author.today.widgets.app.author.today.widgets.emoji.createEmoji

class MarksFilterAdapter(
    private val marks: List<MarkViewModel>,
    private val startMark: MarkViewModel,
    private val onClick: (MarkViewModel) -> Unit
) : RecyclerView.Adapter<MarksFilterAdapter.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = marks[position]
        holder.bindMark(item)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_library_filter_mark, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int = marks.size

    // Scrolls the list so that the start mark is visible
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        // When the RecyclerView is not yet in a window, doOnAttach runs the same scroll once it
        // attaches.
        if (ViewCompat.isAttachedToWindow(recyclerView)) {
            // Without a LinearLayoutManager, no scroll is done.
            val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
            if (layoutManager == null) return

            // Marks are matched by id, the same key bindMark uses to highlight, so the scrolled-to
            // row is the highlighted one.
            val position = marks.indexOfFirst { it.id == startMark.id }

            // The offset of 20 dp keeps the row off the list's start edge.
            layoutManager.scrollToPositionWithOffset(position, recyclerView.context.dpToPx(20F))
        } else {
            recyclerView.doOnAttach {
                val layoutManager = recyclerView.layoutManager as? LinearLayoutManager
                if (layoutManager == null) return@doOnAttach

                val position = marks.indexOfFirst { it.id == startMark.id }
                layoutManager.scrollToPositionWithOffset(position, recyclerView.context.dpToPx(20F))
            }
        }
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemLibraryFilterMarkBinding.bind(view)

        fun bindMark(mark: MarkViewModel) {
            val context = itemView.context
            binding.markText.text = mark.name
            // A mark with id -1 has no emoji
            binding.markEmoji.isVisible = mark.id != -1
            // The emoji is built and set even for id -1 rows; only its visibility hides it.
            binding.markEmoji.setEmoji(createEmoji(mark.code, mark.id, mark.name))

            // Both branches set background and text colors, so a reused holder drops an earlier
            // highlight.
            if (startMark.id == mark.id) {
                binding.root.setBackgroundColor(context.themeColor(R.attr.selectedItemBackgroundColor))
                binding.markText.setTextColor(context.themeColor(R.attr.selectedItemTextColor))
            } else {
                binding.root.setBackgroundColor(context.themeColor(R.attr.itemBackgroundColor))
                binding.markText.setTextColor(context.themeColor(R.attr.itemTextColor))
            }

            // The listener is set on every bind, so it refers to the mark this row currently
            // shows.
            binding.root.setOnClickListener { onClick(mark) }
        }
    }
}
