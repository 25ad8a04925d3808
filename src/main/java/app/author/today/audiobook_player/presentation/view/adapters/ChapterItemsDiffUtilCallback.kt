package app.author.today.audiobook_player.presentation.view.adapters

import androidx.recyclerview.widget.DiffUtil
import app.author.today.audiobook_player.presentation.view_models.ChapterViewModel

/**
 * Items count as the same only when they are fully equal, and contents are compared by chapterId
 * alone.
 */
object ChapterItemsDiffUtilCallback : DiffUtil.ItemCallback<ChapterViewModel>() {
    override fun areItemsTheSame(oldItem: ChapterViewModel, newItem: ChapterViewModel): Boolean {
        return oldItem == newItem
    }

    override fun areContentsTheSame(oldItem: ChapterViewModel, newItem: ChapterViewModel): Boolean {
        return oldItem.chapterId == newItem.chapterId
    }
}
