/*
 * Configures a request builder to show a file in an image view. Downsampling is optional, and the
 * fallback, placeholder and error resource ids are applied once the file and view are set.
 */
package app.author.today.core.media.glide

import android.widget.ImageView
import app.author.today.core.media.contract.ImageLoader
import java.io.File

private class FileRequestConfigCopy(
    val file: File,
    val view: ImageView,
    val downsample: Boolean,
    val fallback: Int,
    val placeholder: Int,
    val error: Int,
) : (ImageLoader.RequestBuilder) -> Unit {
    override fun invoke(builder: ImageLoader.RequestBuilder) {
        builder.fromFile(file)
        builder.into(view)
        if (downsample) {
            builder.downsample()
        }
        builder.fallback(fallback)
        builder.placeholder(placeholder)
        builder.error(error)
    }
}
