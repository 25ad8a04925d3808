/*
 * Converts stored gallery image records into the shared WorkGalleryImage model.
 */
package app.author.today.db.shared_db_entities

import app.author.today.core_shared_entities.entity.WorkGalleryImage

/**
 * Maps each element field for field into a WorkGalleryImage and keeps the list order; an empty
 * list gives an empty list.
 */
fun List<WorkGalleryImageDb>.toWorkGalleryImages() : List<WorkGalleryImage> {
    return map {
        WorkGalleryImage(
            id = it.id,
            caption = it.caption,
            url = it.url,
            height = it.height,
            width = it.width
        )
    }
}
