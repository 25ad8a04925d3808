package app.author.today.work_content_impl.presentation.view.adapter

import androidx.recyclerview.widget.DiffUtil
import app.author.today.feature_work_content.domain.entity.WorkChapter

object ContentDiffCallback : DiffUtil.ItemCallback<WorkChapter>() {
    /**
     * Items count as the same when id and workId match. Contents are the same only when they are
     * fully equal.
     */
    override fun areItemsTheSame(oldItem: WorkChapter, newItem: WorkChapter) =
        oldItem.id == newItem.id && oldItem.workId == newItem.workId

    override fun areContentsTheSame(oldItem: WorkChapter, newItem: WorkChapter) = oldItem == newItem
}
