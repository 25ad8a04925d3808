/*
 * Diffs history lists: entries with the same workId are the same row, and any difference by equals
 * makes ListAdapter rebind it.
 */
package app.author.today.webview.presentation.view.adapter

import androidx.recyclerview.widget.DiffUtil
import app.author.today.feature_history_api.data.entity.HistoryEntity

object HistoryDiffCallback : DiffUtil.ItemCallback<HistoryEntity>() {
    override fun areItemsTheSame(oldItem: HistoryEntity, newItem: HistoryEntity): Boolean =
        oldItem.workId == newItem.workId

    override fun areContentsTheSame(oldItem: HistoryEntity, newItem: HistoryEntity): Boolean =
        oldItem == newItem
}
