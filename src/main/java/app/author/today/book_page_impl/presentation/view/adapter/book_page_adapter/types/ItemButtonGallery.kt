/*
 * A BUTTON_GALLERY row holding the image list; as a data class, two items with equal images,
 * videoUrl and isLast compare equal, and withIsLast copies every field except the flag.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

import app.author.today.core_shared_entities.entity.WorkGalleryImage

/**
 * Gallery button row; the video URL may be null.
 */
internal data class ItemButtonGallery(
    val images: List<WorkGalleryImage>,
    val videoUrl: String?,
    override val isLast: Boolean = false
) : BookPageItemWithDivider(BookPageType.BUTTON_GALLERY, isLast) {
    override fun withIsLast(value: Boolean): BookPageItemWithDivider = copy(isLast = value)
}
