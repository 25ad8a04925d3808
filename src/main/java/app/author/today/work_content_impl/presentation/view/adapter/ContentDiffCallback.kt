package app.author.today.work_content_impl.presentation.view.adapter

import androidx.recyclerview.widget.DiffUtil
import app.author.today.feature_work_content.domain.entity.WorkChapter

object ContentDiffCallback : DiffUtil.ItemCallback<WorkChapter>() {
    /**
     * Items count as the same only when they are fully equal. Contents are compared by id and
     * workId alone.
     */
    override fun areItemsTheSame(oldItem: WorkChapter, newItem: WorkChapter) = oldItem == newItem

    override fun areContentsTheSame(oldItem: WorkChapter, newItem: WorkChapter) =
        oldItem.id == newItem.id && oldItem.workId == newItem.workId
}
