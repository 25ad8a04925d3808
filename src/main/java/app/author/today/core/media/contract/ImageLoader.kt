/*
 * Declares an image-loading contract in which callers describe a request by calling RequestBuilder
 * methods inside a lambda receiver, and an implementation turns those calls into a load. Some
 * entry points are default methods that only forward: load(builder) goes to request, and
 * load(file, cacheFirst, builder) goes to configureCacheFile. Implementers therefore supply only
 * the abstract members. Suspend variants return a nullable Bitmap for coroutine callers.
 */
package app.author.today.core.media.contract

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView
import app.author.today.core.R
import com.bumptech.glide.request.target.Target
import java.io.File

interface ImageLoader {

    fun request(builder: RequestBuilder.() -> Unit)

    /**
     * Alias of request that passes the builder lambda through unchanged, so both names behave the
     * same unless an implementation overrides one.
     */
    fun load(builder: RequestBuilder.() -> Unit) = request(builder)

    /**
     * Both sizes default to Glide's Target.SIZE_ORIGINAL, which requests the source dimensions
     * instead of a resized bitmap.
     */
    suspend fun loadBitmap(imageUrl: String?, width: Int = Target.SIZE_ORIGINAL, height: Int = Target.SIZE_ORIGINAL): Bitmap?

    suspend fun loadAll(uriList: List<Pair<String?, File>>)

    fun load(
        target: ImageView,
        uri: String?,
        fallback: Int = R.drawable.a,
        placeholder: Int = 0,
        error: Int = R.drawable.a,
        withDownsample: Boolean = false,
    )

    /**
     * Callback on error
     * */
    suspend fun loadWithErrorCallback(imageUrl: String, onError: () -> Drawable?): Bitmap?

    fun configureCacheFile(persistenceCacheFile: File, cacheIfUnExist: Boolean, builder: RequestBuilder.() -> Unit)

    /**
     * Forwards cacheFirst as the cacheIfUnExist argument of configureCacheFile.
     */
    fun load(persistenceCacheFile: File, cacheFirst: Boolean, builder: RequestBuilder.() -> Unit) =
        configureCacheFile(persistenceCacheFile, cacheFirst, builder)

    fun clear(target: ImageView)

    interface RequestBuilder {
        fun into(view: ImageView)
        fun fromUrl(src: String?)
        fun fromFile(src: File?)
        fun fromResource(src: Int)
        // Same as fromResource under a shorter name.
        fun load(src: Int) = fromResource(src)
        fun fromUri(src: Uri?)
        fun fromPath(src: String?)
        fun signature(signature: String?)
        fun noCache()
        fun skipMemoryCache()
        fun diskCacheOnly()
        fun downsample()
        fun withoutTransition()
        fun preload()
        fun dontAnimate()
        fun asBitmap()
        fun asGif()
        fun placeholder(placeholder: Int)
        fun fallback(fallback: Int)
        fun error(error: Int)
        fun thumbnail(src: String)
        fun originalSize()
        fun fitCenter()
        fun circleCrop()
        fun roundedCorners(radius: Int)
        fun centerInside()
        fun setLoopCount(count: Int)
        fun blurRadius(radius: Int)
    }
}
