/*
 * Shows gallery images in a RecyclerView list and opens a full-screen swipeable viewer when one is
 * tapped. Binding sets each image's height and caption, attaches the tap handler and loads the
 * picture through the Koin-injected ImageLoader. The viewer gets the adapter's current list and a
 * per-tap overlay with a caption and a link button. On each page change the overlay is rebound and
 * imageOpenedCallback receives the new position. showMessageCallback is passed through to openUrl.
 */
package app.author.today.widgets.gallery

import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.author.today.core.extensions.dpToPx
import app.author.today.core.extensions.openUrl
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core_shared_entities.entity.WorkGalleryImage
import app.author.today.widgets.R
import app.author.today.widgets.databinding.ViewGalleryItemBinding
import app.author.today.widgets.databinding.ViewGalleryOverlayBinding
import com.stfalcon.imageviewer.StfalconImageViewer
import kotlinx.android.extensions.LayoutContainer
import org.koin.core.KoinComponent
import org.koin.core.inject

class GalleryAdapter(
    diffCallback: DiffUtil.ItemCallback<WorkGalleryImage>,
    val imageOpenedCallback: ((Int) -> Unit)?,
    val showMessageCallback: (String, Boolean) -> Unit
) : ListAdapter<WorkGalleryImage, GalleryAdapter.ViewHolder>(diffCallback), KoinComponent {

    /**
     * Resolved lazily from Koin on first use, which is the first bind.
     */
    private val imageLoader: ImageLoader by inject()

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(position)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.view_gallery_item, parent, false))

    inner class ViewHolder(override val containerView: View) :
        RecyclerView.ViewHolder(containerView), LayoutContainer {

        private val binding = ViewGalleryItemBinding.bind(containerView)

        fun bind(position: Int) {
            val item = getItem(position)
            with(binding.galleryImageView) {
                updateLayoutParams {
                    // Caps the height at the pixel value of 240dp: if that comes to 480 and
                    // item.height is 300, the view gets 300; with 1000 it gets 480.
                    height = minOf(containerView.context.dpToPx(240F), item.height)
                }
                contentDescription = item.caption ?: ""
            }

            bindClickListener(position)

            imageLoader.request {
                fromUrl(item.url)
                preload()
                into(binding.galleryImageView)
                placeholder(R.drawable.gallery_placeholder)
                fallback(R.drawable.gallery_placeholder)
                downsample()
            }
        }

        private fun bindClickListener(position: Int) {
            val item = getItem(position)
            binding.galleryImageView.setOnClickListener {
                val images = currentList
                // The index is looked up in currentList at tap time, so it points at this item in
                // the list the viewer is given, even if positions shifted after binding.
                val i = images.indexOf(item)
                // A fresh overlay is inflated per tap, so each viewer has its own caption and
                // button state.
                val overlay = ViewGalleryOverlayBinding.inflate(LayoutInflater.from(containerView.context))
                overlay.text.text = item.caption ?: ""
                overlay.button.setOnClickListener {
                    containerView.context.openUrl(item.url, showMessageCallback)
                }
                overlay.root.gravity = Gravity.BOTTOM
                StfalconImageViewer.Builder(containerView.context, images) { view, image ->
                    loadPosterImage(view, image)
                }.withOverlayView(overlay.root)
                    .withHiddenStatusBar(false)
                    .withTransitionFrom(binding.galleryImageView)
                    .allowSwipeToDismiss(true)
                    .withStartPosition(i)
                    .withHiddenStatusBar(true)
                    .withImageChangeListener { imagePosition ->
                        overlay.text.text = images[imagePosition].caption ?: ""
                        // The button is rebound for the new page so it opens the url of the image
                        // now shown, not the one tapped first.
                        overlay.button.setOnClickListener {
                            containerView.context.openUrl(images[imagePosition].url, showMessageCallback)
                        }
                        imageOpenedCallback?.invoke(imagePosition)
                    }
                    .show()
            }
        }

        // Loads viewer pages as bitmaps without animation, using the same placeholder and fallback
        // as the list cells.
        private fun loadPosterImage(imageView: ImageView, image: WorkGalleryImage) {
            imageLoader.request {
                fromUrl(image.url)
                preload()
                into(imageView)
                asBitmap()
                dontAnimate()
                placeholder(R.drawable.gallery_placeholder)
                fallback(R.drawable.gallery_placeholder)
                downsample()
            }
        }

    }
}
