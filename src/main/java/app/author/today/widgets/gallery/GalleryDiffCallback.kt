package app.author.today.widgets.gallery

import androidx.recyclerview.widget.DiffUtil
import app.author.today.core_shared_entities.entity.WorkGalleryImage

/**
 * areItemsTheSame uses full equality, while areContentsTheSame compares only id.
 */
object GalleryDiffCallback : DiffUtil.ItemCallback<WorkGalleryImage>() {
    override fun areItemsTheSame(oldItem: WorkGalleryImage, newItem: WorkGalleryImage): Boolean =
        oldItem == newItem

    override fun areContentsTheSame(oldItem: WorkGalleryImage, newItem: WorkGalleryImage): Boolean =
        oldItem.id == newItem.id
}
