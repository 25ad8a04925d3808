/*
 * A clickable toolbar action with a round image. It shows a placeholder drawable until an image is
 * loaded from a URL through the ImageLoader resolved from Koin, or until a bitmap is set directly.
 * The placeholder resource id is fixed at construction and reused for null URLs and as the
 * loader's fallback and error image.
 */
package app.author.today.main.presentation.toolbar.views

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import app.author.today.core.media.contract.ImageLoader
import app.author.today.firebase_analytics_api.AnalyticsNameProvider
import app.author.today.main.R
import app.author.today.main.databinding.ViewActionWithRoundImageBinding
import io.github.aakira.napier.Napier
import org.koin.core.KoinComponent
import org.koin.core.get

class ActionWithRoundImage @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), AnalyticsNameProvider, KoinComponent {

    override val humanReadableName: String
        get() = contentDescription.toString()
    private val binding =
        ViewActionWithRoundImageBinding.inflate(LayoutInflater.from(context), this)
    private var placeholderResId = R.drawable.ic_round_image_placeholder

    init {
        isClickable = true
        val a = context.obtainStyledAttributes(attrs, R.styleable.ActionWithRoundImage, defStyleAttr, 0)
        // A failure while reading the attribute is only logged. Because showPlaceholder is skipped
        // in that case, the image stays empty until loadImage or setBitmap is called.
        try {
            placeholderResId = a.getResourceId(R.styleable.ActionWithRoundImage_placeholder, placeholderResId)
            showPlaceholder()
        } catch (e: Exception) {
            Napier.e("", e)
        } finally {
            a.recycle()
        }
    }

    private fun showPlaceholder() {
        binding.roundImage.setImageResource(placeholderResId)
    }

    /**
     * A null URL shows the placeholder immediately. Otherwise the ImageLoader is resolved from
     * Koin on each call, and the request targets the round image with the placeholder as both
     * fallback and error image.
     */
    fun loadImage(url: String?) {
        if (url == null) {
            showPlaceholder()
        } else {
            val imageLoader = get<ImageLoader>()
            imageLoader.request {
                into(binding.roundImage)
                diskCacheOnly()
                fallback(placeholderResId)
                error(placeholderResId)
                fromUrl(url)
            }
        }
    }

    fun setBitmap(bitmap: Bitmap) {
        binding.roundImage.setImageBitmap(bitmap)
    }
}
