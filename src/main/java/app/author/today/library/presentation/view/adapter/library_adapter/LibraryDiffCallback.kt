/*
 * Tells DiffUtil how to compare library rows: headers match only when fully equal, works match by
 * workId, and contents match by equals.
 */
package app.author.today.library.presentation.view.adapter.library_adapter

import androidx.recyclerview.widget.DiffUtil

internal object LibraryDiffCallback : DiffUtil.ItemCallback<LibraryItem>() {

    override fun areContentsTheSame(oldItem: LibraryItem, newItem: LibraryItem): Boolean {
        return oldItem == newItem
    }

    /**
     * A Work whose info changed but whose workId is unchanged counts as the same item, so it is
     * rebound in place rather than removed and reinserted.
     */
    override fun areItemsTheSame(oldItem: LibraryItem, newItem: LibraryItem): Boolean {
        return when (oldItem) {
            is LibraryItem.Header -> newItem is LibraryItem.Header && newItem == oldItem
            is LibraryItem.Work -> newItem is LibraryItem.Work && oldItem.work.workId == newItem.work.workId
        }
    }
}
