/*
 * Glide request listener that sets the loop count on a ready GifDrawable and otherwise leaves
 * Glide's handling unchanged.
 */
package app.author.today.core.media.glide

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.github.aakira.napier.Napier

class GifLoopCountChangeListener<R>(private val loopCount: Int) : RequestListener<R> {
    @Suppress("CROSS_MODULE_ACCESS_PROTECTED")
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<R>,
        isFirstResource: Boolean
    ): Boolean {
        // Returning false lets Glide run its usual failure handling.
        return false
    }

    @Suppress("CROSS_MODULE_ACCESS_PROTECTED")
    override fun onResourceReady(
        resource: R & Any,
        model: Any,
        target: Target<R>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        try {
            if (resource is GifDrawable) {
                // A zero or negative loopCount leaves the drawable's own setting; for example, 3
                // limits playback to three loops.
                if (loopCount > 0) {
                    resource.setLoopCount(loopCount)
                }
            }
        } catch (e: Exception) {
            Napier.e("", e)
        }
        // Returning false lets Glide still deliver the resource to the target.
        return false
    }
}
