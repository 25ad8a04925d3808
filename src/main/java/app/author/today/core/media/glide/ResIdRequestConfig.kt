package app.author.today.core.media.glide

import android.widget.ImageView
import app.author.today.core.media.contract.ImageLoader

/**
 * Configures a request builder to show a drawable resource id in an image view, setting nothing
 * else.
 */
private class ResIdRequestConfig(
    val resId: Int,
    val view: ImageView,
) : (ImageLoader.RequestBuilder) -> Unit {
    override fun invoke(builder: ImageLoader.RequestBuilder) {
        builder.fromResource(resId)
        builder.into(view)
    }
}
