/*
 * Glide listener that reports the end of a load to a callback, passing null on success and an
 * exception on failure.
 */
package app.author.today.core.media.glide

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import io.github.aakira.napier.Napier

class NotifyLoadFinishListener<R>(
    onReady: ((Exception?) -> Unit)
) : RequestListener<R> {

    /**
     * Set to null after the first call, so the callback fires at most once even if both listener
     * methods are reached.
     */
    private var onReady: ((Exception?) -> Unit)? = onReady

    @Suppress("CROSS_MODULE_ACCESS_PROTECTED")
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<R>,
        isFirstResource: Boolean
    ): Boolean {
        try {
            // Glide may pass a null exception. Substituting a NullPointerException keeps a failure
            // distinguishable from the null that signals success.
            onReady?.invoke(e ?: NullPointerException("No Glide exception"))
            onReady = null
        } catch (e: Exception) {
            Napier.e("", e)
        }
        // Returning false keeps Glide's own error handling.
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
            onReady?.invoke(null)
            onReady = null
        } catch (e: Exception) {
            Napier.e("", e)
        }
        return false
    }
}
