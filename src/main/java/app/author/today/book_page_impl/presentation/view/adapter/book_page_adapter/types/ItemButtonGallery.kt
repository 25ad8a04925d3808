package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types

/**
 * Gallery button row; images are untyped and the video URL may be null.
 */
internal data class ItemButtonGallery(
    val images: List<*>,
    val videoUrl: String?,
    override val isLast: Boolean = false
) : BookPageItemWithDivider(BookPageType.BUTTON_GALLERY, isLast) {
    override fun withIsLast(value: Boolean): BookPageItemWithDivider = copy(isLast = value)
}
