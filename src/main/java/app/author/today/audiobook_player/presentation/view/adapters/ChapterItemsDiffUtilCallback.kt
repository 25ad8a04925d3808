package app.author.today.audiobook_player.presentation.view.adapters

import androidx.recyclerview.widget.DiffUtil
import app.author.today.audiobook_player.presentation.view_models.ChapterViewModel

/**
 * Items are the same chapter when their ids match; contents are compared in full.
 */
object ChapterItemsDiffUtilCallback : DiffUtil.ItemCallback<ChapterViewModel>() {
    override fun areItemsTheSame(oldItem: ChapterViewModel, newItem: ChapterViewModel): Boolean {
        return oldItem.id == newItem.id
    }

    override fun areContentsTheSame(oldItem: ChapterViewModel, newItem: ChapterViewModel): Boolean {
        return oldItem == newItem
    }
}
