/*
 * Tells DiffUtil that carousel items with the same id are one entry, and that the entry needs no
 * rebind only when the whole item is equal.
 */
package app.author.today.widgets.app.author.today.widgets.work_carousel

import androidx.recyclerview.widget.DiffUtil
import app.author.today.widgets.work_carousel.WorkSimpleCarouselView

object WorkSimpleCarouselDiffCallback : DiffUtil.ItemCallback<WorkSimpleCarouselView.Item>() {
    override fun areContentsTheSame(oldItem: WorkSimpleCarouselView.Item, newItem: WorkSimpleCarouselView.Item): Boolean {
        return oldItem == newItem
    }

    override fun areItemsTheSame(oldItem: WorkSimpleCarouselView.Item, newItem: WorkSimpleCarouselView.Item): Boolean {
        return oldItem.id == newItem.id
    }
}
