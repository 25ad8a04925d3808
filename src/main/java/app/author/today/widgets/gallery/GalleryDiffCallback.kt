/*
 * Tells ListAdapter how to diff gallery lists. A matching id means the same image, so a change in
 * any other field rebinds that row instead of being treated as a removal plus an insertion.
 */
package app.author.today.widgets.gallery

import androidx.recyclerview.widget.DiffUtil
import app.author.today.core_shared_entities.entity.WorkGalleryImage

/**
 * areItemsTheSame compares only id, while areContentsTheSame uses full equality.
 */
object GalleryDiffCallback : DiffUtil.ItemCallback<WorkGalleryImage>() {
    override fun areItemsTheSame(oldItem: WorkGalleryImage, newItem: WorkGalleryImage): Boolean =
        oldItem.id == newItem.id

    override fun areContentsTheSame(oldItem: WorkGalleryImage, newItem: WorkGalleryImage): Boolean =
        oldItem == newItem
}
