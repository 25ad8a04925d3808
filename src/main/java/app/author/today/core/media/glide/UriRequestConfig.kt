/*
 * Fills a request builder so the given Uri is loaded into the image view. Downsampling is
 * optional, and the fallback, placeholder and error resource ids are applied after the source and
 * target are set.
 */
package app.author.today.core.media.glide

import android.net.Uri
import android.widget.ImageView
import app.author.today.core.media.contract.ImageLoader

private class UriRequestConfig(
    val uri: Uri,
    val view: ImageView,
    val downsample: Boolean,
    val fallback: Int,
    val placeholder: Int,
    val error: Int,
) : (ImageLoader.RequestBuilder) -> Unit {
    override fun invoke(builder: ImageLoader.RequestBuilder) {
        builder.fromUri(uri)
        builder.into(view)
        if (downsample) {
            builder.downsample()
        }
        builder.fallback(fallback)
        builder.placeholder(placeholder)
        builder.error(error)
    }
}
