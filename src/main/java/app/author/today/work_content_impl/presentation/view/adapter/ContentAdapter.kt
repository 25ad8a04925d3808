/*
 * Shows a work's chapters in a RecyclerView, highlighting the current chapter and dimming chapters
 * that are not available. updateContent stores the current chapter id and content info, copies the
 * chapter list, records its size and submits it. Each bind then reads that shared state to choose
 * divider visibility, text and colors. A tap reports a chapter id through chapterSelectedListener
 * only when that chapter is available and is not the current one.
 */
package app.author.today.work_content_impl.presentation.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.formatDate
import app.author.today.core.extensions.resolveColorAttr
import app.author.today.feature_work_content.domain.entity.WorkChapter
import app.author.today.feature_work_content.domain.entity.WorkContentInfo
import app.author.today.work_content_impl.R
import app.author.today.work_content_impl.databinding.ItemContentChapterBinding
import kotlinx.android.extensions.LayoutContainer
import org.koin.core.KoinComponent

class ContentAdapter(diffCallback: ContentDiffCallback) :
    ListAdapter<WorkChapter, RecyclerView.ViewHolder>(diffCallback), KoinComponent {

    /**
     * Receives the id of a tapped chapter; taps report nothing while this is null.
     */
    var chapterSelectedListener: ((Int) -> Unit)? = null

    private var workContentInfo: WorkContentInfo? = null
    /**
     * Starts at -1 until updateContent runs, so before that no row is treated as current unless a
     * chapter's id is -1.
     */
    private var currentChapterId = -1
    /**
     * Set in bind to the position of the current chapter's row whenever that row is bound.
     */
    private var selectedPosition = -1
    /**
     * Used to hide the divider under the last row: with 5 chapters, positions 0 to 3 show a
     * divider and position 4 does not.
     */
    private var chapterCount = -1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ChapterViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.b, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only creates ChapterViewHolder instances.
        with(holder as ChapterViewHolder) {
            bind(position)
        }
    }

    fun updateContent(currentChapterId: Int, workContentInfo: WorkContentInfo) {
        this.currentChapterId = currentChapterId
        this.workContentInfo = workContentInfo

        // A fresh list is submitted each time; ListAdapter diffs it against the previous list with
        // ContentDiffCallback, and passing the same list instance again would be ignored.
        with(mutableListOf<WorkChapter>()) {
            addAll(workContentInfo.chapterList)
            // The count is stored before submitList, so rows bound after the diff compare against
            // the new size.
            chapterCount = size
            submitList(this)
        }
    }

    inner class ChapterViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView),
        LayoutContainer {

        private val binding: ItemContentChapterBinding = ItemContentChapterBinding.bind(containerView)

        fun bind(position: Int) {
            val chapter = getItem(position)
            val isCurrentSelected = chapter.id == currentChapterId
            if (isCurrentSelected) {
                selectedPosition = position
            }
            updateDecoratorVisibility(position)
            bindChapterText(chapter)
            setClickListener(chapter)
            // Selection is checked first, so a current chapter that is unavailable still gets the
            // selected colors.
            applyState(isCurrentSelected, chapter.isAvailable)
        }

        private fun updateDecoratorVisibility(position: Int) {
            binding.dividerView.visibility = if (position != chapterCount - 1) View.VISIBLE else View.GONE
        }

        private fun applyState(isCurrentSelected: Boolean, isAvailable: Boolean) {
            when {
                isCurrentSelected -> {
                    applySelectedColors(binding)
                }
                !isAvailable -> {
                    applyUnavailableColors(binding)
                }
                else -> {
                    applyDefaultColors(binding)
                }
            }
        }

        private fun setClickListener(chapter: WorkChapter) {
            binding.contentLayout.setOnClickListener { view ->
                onItemClick(
                    chapter,
                    view
                )
            }
        }

        private fun bindChapterText(chapter: WorkChapter) {
            binding.titleView.text = chapter.title
            chapter.publishTime?.let {
                binding.subtitleView.text = it.formatDate("d MMM yy")
            }
        }

        private fun onItemClick(chapter: WorkChapter, view: View) {
            val isCurrentChapter = chapter.id == currentChapterId
            // Tapping the current chapter or an unavailable one does nothing.
            if (!isCurrentChapter && chapter.isAvailable) {
                chapterSelectedListener?.invoke(chapter.id)
            }
        }

        private fun applySelectedColors(binding: ItemContentChapterBinding) {
            binding.apply {
                val context = binding.contentLayout.context
                contentLayout.setBackgroundColor(context.resolveColorAttr(R.attr.b))
                titleView.setTextColor(context.resolveColorAttr(R.attr.c))
                subtitleView.setTextColor(context.resolveColorAttr(R.attr.c))
            }
        }

        private fun applyDefaultColors(binding: ItemContentChapterBinding) {
            binding.apply {
                val context = binding.contentLayout.context
                contentLayout.setBackgroundColor(context.resolveColorAttr(R.attr.a))
                titleView.setTextColor(context.resolveColorAttr(R.attr.d))
                subtitleView.setTextColor(context.resolveColorAttr(R.attr.e))
            }
        }

        /**
         * Uses the same background as the default state; only the title color differs.
         */
        private fun applyUnavailableColors(binding: ItemContentChapterBinding) {
            binding.apply {
                val context = binding.contentLayout.context
                contentLayout.setBackgroundColor(context.resolveColorAttr(R.attr.a))
                titleView.setTextColor(context.resolveColorAttr(R.attr.e))
                subtitleView.setTextColor(context.resolveColorAttr(R.attr.e))
            }
        }
    }
}
