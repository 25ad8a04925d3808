/*
 * Shows a book's chapters in a RecyclerView. Each row has a title, a formatted length, a download
 * indicator and a two-part bar weighted by listening progress. A click is passed to the presenter.
 * The adapter remembers the position of the chapter in the Playing state by rescanning the list on
 * every range notification. Setting playbackProgress redraws only that row.
 */
package app.author.today.audiobook_player.presentation.view.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.author.today.audiobook_player.R
import app.author.today.audiobook_player.databinding.ItemChapterBinding
import app.author.today.audiobook_player.presentation.contract.AudioBookPlayer
import app.author.today.audiobook_player.presentation.view_models.ChapterViewModel
import app.author.today.audiobook_player.presentation.view_models.DownloadState
import app.author.today.core.extensions.resolveThemeColor

internal class ChaptersAdapter(
    private val presenter: AudioBookPlayer.Presenter,
    val formatLength: (durationSec: Int) -> CharSequence,
) : ListAdapter<ChapterViewModel, ChaptersAdapter.ViewHolder>(ChapterItemsDiffUtilCallback) {

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val binding = ItemChapterBinding.bind(view)

        private fun onItemClick(item: ChapterViewModel, view: View) {
            presenter.onChapterSelected(item)
        }

        /**
         * The two views split their parent by weight. A played chapter fills the bar and an
         * unplayed one leaves it empty. A playing chapter uses the adapter's playbackProgress as a
         * fraction, so 0.3 gives weights 0.3 and 0.7.
         */
        private fun applyProgress(binding: ItemChapterBinding, chapterViewModel: ChapterViewModel) {
            val progress = when (chapterViewModel.state) {
                ChapterViewModel.State.WasPlayed -> 1f
                ChapterViewModel.State.NotPlayed -> 0f
                ChapterViewModel.State.Playing -> playbackProgress.toFloat()
            }
            binding.playProgress.updateLayoutParams<LinearLayoutCompat.LayoutParams> {
                weight = progress
            }
            binding.remainingProgress.updateLayoutParams<LinearLayoutCompat.LayoutParams> {
                weight = 1f - progress
            }
        }

        /**
         * A playing chapter takes its color regardless of availability; any other chapter's color
         * depends on isAvailable.
         */
        private fun applyTextColor(binding: ItemChapterBinding, chapterViewModel: ChapterViewModel) {
            val context = binding.root.context
            val textColor = context.resolveThemeColor(
                when (chapterViewModel.state) {
                    ChapterViewModel.State.Playing -> R.attr.b
                    else -> if (chapterViewModel.isAvailable) {
                        R.attr.d
                    } else {
                        R.attr.f
                    }
                }
            )
            binding.subtitleView.setTextColor(textColor)
            binding.titleView.setTextColor(textColor)
        }

        fun bind(chapterViewModel: ChapterViewModel) = binding.run {
            applyProgress(this, chapterViewModel)
            // subtitleView gets the chapter title and titleView gets the formatted duration.
            subtitleView.text = chapterViewModel.title
            titleView.text = formatLength(chapterViewModel.durationSec)
            // Any other download state leaves both views as this recycled holder last set them.
            when (chapterViewModel.downloadState) {
                DownloadState.Downloaded -> {
                    downloadStateIcon.visibility = View.VISIBLE
                    downloadProgress.visibility = View.GONE
                }

                DownloadState.Downloading -> {
                    downloadStateIcon.visibility = View.GONE
                    downloadProgress.visibility = View.VISIBLE
                }

                DownloadState.NotDownload -> {
                    downloadStateIcon.visibility = View.GONE
                    downloadProgress.visibility = View.GONE
                }

                else -> {}
            }
            // The listener is set again on each bind so it captures the chapter now bound to this
            // reused holder.
            containerLayout.setOnClickListener { onItemClick(chapterViewModel, it) }
            applyTextColor(this, chapterViewModel)
        }
    }

    /**
     * -1 means that no chapter is in the Playing state.
     */
    private var playingPosition = -1

    var playbackProgress: Double = 0.0
        set(value) {
            field = value

            // Only the playing row is notified, with the item as payload. onBindViewHolder has no
            // payload overload, so the whole row is bound again. The change notification also
            // triggers the observer's rescan.
            if (playingPosition != -1) notifyItemChanged(playingPosition, getItem(playingPosition))
        }

    init {
        // Every insert, remove, move or change notification, including the ones ListAdapter sends
        // after a diff, rescans the list for the first Playing chapter.
        registerAdapterDataObserver(object : RecyclerView.AdapterDataObserver() {
            private fun refreshPlayingChapter() {
                for (index in 0 until itemCount) {
                    if (getItem(index).state == ChapterViewModel.State.Playing) {
                        playingPosition = index
                        return
                    }
                }
                // This is reached only when no chapter is Playing, so the position is reset and
                // progress updates stop refreshing any row.
                if (itemCount == itemCount) playingPosition = -1
            }

            override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
                refreshPlayingChapter()
            }

            override fun onItemRangeMoved(fromPosition: Int, toPosition: Int, itemCount: Int) {
                refreshPlayingChapter()
            }

            override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
                refreshPlayingChapter()
            }

            override fun onItemRangeChanged(positionStart: Int, itemCount: Int) {
                refreshPlayingChapter()
            }
        })
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.b, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
