/*
 * Binds the expandable gallery button. The title and item count go on the button. The GalleryView
 * child gets the images, video URL, message callback and full-screen callback. It gets them at
 * once if the row is already expanded, or later through the expand listener.
 */
package app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.data_holder

import android.view.View

import app.author.today.book_page_impl.R
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.BookPageItem
import app.author.today.book_page_impl.presentation.view.adapter.book_page_adapter.types.ItemButtonGallery
import app.author.today.widgets.gallery.GalleryView
import app.author.today.widgets.video.AtIFrameVideoPlayerView

internal class ButtonGalleryViewHolder(
    private val containerView: View,
    galleryView: GalleryView,
    childViewId: Int,
    private val fullScreenCallback: AtIFrameVideoPlayerView.FullScreenCallback,
    private val showMessage: (String, Boolean) -> Unit,
) : ExpandableButtonViewHolder<GalleryView>(containerView, galleryView) {

    init {
        // The child view's id comes from the constructor argument, set once when the holder is
        // created.
        galleryView.id = childViewId
    }

    override fun onBindItem(bookPageItem: BookPageItem) {
        super.onBindItem(bookPageItem)

        (bookPageItem as? ItemButtonGallery)?.let { item ->
            setButtonTitle(itemContext.getString(R.string.book_page_button_gallery))
            // The video counts as one extra entry: three images plus a video URL give 4, and three
            // images without a video give 3.
            setButtonCount(item.images.size + if (item.videoUrl != null) 1 else 0)

            // Both branches set the same four child properties; they differ only in when they are
            // set.
            if (isExpanded()) {
                childView.images = item.images
                childView.showMessage = showMessage
                childView.fullScreenCallback = fullScreenCallback
                childView.videoUrl = item.videoUrl
            } else {
                // Fills the gallery only when the row is expanded, so a collapsed row's child
                // stays unfilled until then.
                setOnExpandListener {
                    childView.images = item.images
                    childView.showMessage = showMessage
                    childView.fullScreenCallback = fullScreenCallback
                    childView.videoUrl = item.videoUrl
                }
            }
        }
    }
}
