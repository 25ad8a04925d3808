/*
 * Implements the image loader contract on top of Glide. Callers describe a request through
 * RequestBuilder calls, GlideBuilder records them, and request() turns that record into one Glide
 * load into a view. URLs are rewritten by buildSizedUrl so their width, height and mode query
 * parameters fit the target size, and the rewritten URL also serves as the cache signature.
 * configureCacheFile keeps a persisted copy of an image beside a .uri file that holds its sized
 * URL, and serves the copy when the two match. Misses are queued in pendingUris and handed to a
 * worker five seconds after the last enqueue; loadAll later fetches and writes those images.
 */
package app.author.today.core.media.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import androidx.core.graphics.drawable.toBitmap
import androidx.core.net.toUri
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.media.PersistenceCacheImagesWorker
import app.author.today.core.media.contract.ImageLoader
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.BitmapTransitionOptions
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.DownsampleStrategy
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.request.transition.Transition
import com.bumptech.glide.signature.ObjectKey
import io.github.aakira.napier.Napier
import java.io.File
import java.util.LinkedList
import kotlin.coroutines.resume
import kotlin.math.max
import kotlin.math.roundToInt
import kotlin.math.sqrt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.coroutines.suspendCancellableCoroutine

class GlideImageLoader(
    private val requestManager: RequestManager,
    private val memoryClassIsLow: MemoryClassIsLow,
    private val workManager: RemoteWorkManager,
    context: Context,
) : ImageLoader {
    /**
     * Queue of (url, file) pairs waiting for persistence, guarded by synchronizing on the list
     * itself in both enqueuePersistence and flushPendingUris. A null url marks a file that goes
     * only to enqueueFiles.
     */
    private val pendingUris = LinkedList<Pair<String?, File>>()
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Larger of the display's width and height in pixels, read once at construction; a 1080x2400
     * screen gives 2400. GlideBuilder compares it with 2000 and 1600 when deciding whether to
     * halve the requested size.
     */
    private val maxScreenSize = maxOf(
        context.resources.displayMetrics.widthPixels,
        context.resources.displayMetrics.heightPixels,
    )

    /**
     * A single shared Runnable, so removeCallbacks in enqueuePersistence can find and cancel the
     * flush posted earlier.
     */
    private val flushTask = Runnable { flushPendingUris() }

    /**
     * Takes a snapshot of the queue and empties it under the lock, then splits the snapshot. Pairs
     * with a url go to enqueueImages, and entries whose url is null go to enqueueFiles as bare
     * files. Both calls are made even when one of the two lists is empty.
     */
    private fun flushPendingUris() {
        synchronized(pendingUris) {
            if (pendingUris.isNotEmpty()) {
                val copy = pendingUris.toList()
                pendingUris.clear()
                PersistenceCacheImagesWorker.enqueueImages(workManager, copy.mapNotNull { (url, file) -> url?.let { it to file } })
                PersistenceCacheImagesWorker.enqueueFiles(workManager, copy.filter { it.first == null }.map { it.second })
            }
        }
    }

    /**
     * Sidecar file that records which URL the persisted file came from; for /cache/cover.jpg it is
     * /cache/cover.uri.
     */
    private fun File.uriFileFor(): File =
        File(parent, "$nameWithoutExtension.uri")

    /**
     * Compares the sidecar's trimmed text with the url normalized by buildSizedUrl at original
     * size. A read failure gives null, so an unreadable sidecar matches only a null url.
     */
    private fun File.cachedUrlMatches(url: String?): Boolean =
        kotlin.runCatching { readText().trim() }.getOrNull() == url?.buildSizedUrl()

    private fun String.buildSizedUrl(width: Int = Target.SIZE_ORIGINAL, height: Int = Target.SIZE_ORIGINAL): String {
        val source = toUri()
        val builder = Uri.Builder()
            .scheme(source.scheme)
            .authority(source.authority)
            .path(source.path)

        for (name in source.queryParameterNames) {
            if (name == "width" || name == "height" || name == "mode") continue
            builder.appendQueryParameter(name, source.getQueryParameter(name))
        }
        return if (width != Target.SIZE_ORIGINAL && height != Target.SIZE_ORIGINAL) {
            builder
                .appendQueryParameter("width", width.toString())
                .appendQueryParameter("height", height.toString())
                .appendQueryParameter("mode", "max")
                .build()
                .toString()
        } else {
            builder.build().toString()
        }
    }

    /**
     * Runs the caller's request against a SimpleFieldsBuilder only to learn its URL. It then
     * queues the pair and reposts the flush 5000 ms ahead on the main looper, so a burst of calls
     * is flushed once, five seconds after the last one.
     */
    private fun enqueuePersistence(file: File, request: (ImageLoader.RequestBuilder) -> Unit) {
        val builder = SimpleFieldsBuilder()
        request(builder)
        val url = builder.url
        synchronized(pendingUris) {
            pendingUris.add(url to file)
            mainHandler.removeCallbacks(flushTask)
            mainHandler.postDelayed(flushTask, 5000L)
        }
    }

    /**
     * Records only the source URL given to fromUri or fromUrl. Every other call is ignored and the
     * view is never touched, so a caller's request lambda can run here without affecting the UI.
     * The url stays null when the request names a file, path or resource.
     */
    private class SimpleFieldsBuilder : ImageLoader.RequestBuilder {
        var url: String? = null

        override fun fromUri(src: Uri?) {
            url = src?.toString()
        }

        override fun fromUrl(src: String?) {
            url = src
        }

        override fun into(view: ImageView) = Unit
        override fun fromFile(src: File?) = Unit
        override fun fromResource(src: Int) = Unit
        override fun asBitmap() = Unit
        override fun asGif() = Unit
        override fun thumbnail(src: String) = Unit
        override fun dontAnimate() = Unit
        override fun placeholder(placeholder: Int) = Unit
        override fun error(error: Int) = Unit
        override fun fallback(fallback: Int) = Unit
        override fun originalSize() = Unit
        override fun signature(signature: String?) = Unit
        override fun setLoopCount(count: Int) = Unit
        override fun fitCenter() = Unit
        override fun circleCrop() = Unit
        override fun downsample() = Unit
        override fun roundedCorners(radius: Int) = Unit
        override fun centerInside() = Unit
        override fun noCache() = Unit
        override fun fromPath(src: String?) = Unit
        override fun skipMemoryCache() = Unit
        override fun diskCacheOnly() = Unit
        override fun withoutTransition() = Unit
        override fun preload() = Unit
        override fun blurRadius(radius: Int) = Unit
    }

    /**
     * Returns null at once for a null or empty URL. Otherwise it requests a Bitmap of the given
     * size for the sized URL, bypassing the memory cache, and resumes with the bitmap or with null
     * on failure. The isActive checks keep a late callback from resuming a continuation that is
     * already cancelled or finished.
     */
    override suspend fun loadBitmap(imageUrl: String?, width: Int, height: Int): Bitmap? {
        if (imageUrl.isNullOrEmpty()) return null
        return suspendCancellableCoroutine { continuation ->
            val sizedUrl = imageUrl.buildSizedUrl(width, height)
            val target = object : CustomTarget<Bitmap>(width, height) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (continuation.isActive) {
                        continuation.resume(resource)
                    }
                }
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    Napier.e("Can't load image")
                    if (continuation.isActive) continuation.resume(null)
                }
                override fun onLoadCleared(placeholder: Drawable?) {
                    // Nothing to do
                }
            }
            val glideTarget = requestManager
                .asBitmap()
                .skipMemoryCache(true)
                .load(sizedUrl)
                .into(target)
            // Cancelling the coroutine clears the Glide target, so the load still in flight is
            // cleared with it.
            continuation.invokeOnCancellation { requestManager.clear(glideTarget) }
        }
    }

    /**
     * Loads the URL exactly as given at original size, with the memory cache allowed. On failure
     * the caller's onError supplies a drawable, which is converted with toBitmap; a null drawable
     * resumes with null.
     */
    override suspend fun loadWithErrorCallback(imageUrl: String, onError: () -> Drawable?): Bitmap? {
        return suspendCancellableCoroutine { continuation ->
            val target = object : CustomTarget<Bitmap>(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL) {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    if (continuation.isActive) {
                        continuation.resume(resource)
                    }
                }
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (!continuation.isActive) return
                    val fallback = onError()
                    if (fallback == null) {
                        Napier.e("Can't load image and have not placeholder")
                        continuation.resume(null)
                    } else {
                        continuation.resume(fallback.toBitmap())
                        Napier.e("Can't load image with placeholder")
                    }
                }
                override fun onLoadCleared(placeholder: Drawable?) {
                    // Nothing to do
                }
            }
            val glideTarget = requestManager
                .asBitmap()
                .load(imageUrl)
                .into(target)
            continuation.invokeOnCancellation { requestManager.clear(glideTarget) }
        }
    }

    /**
     * Builds a URL request into the view through request(), adding downsampling only when
     * withDownsample is set.
     */
    override fun load(
        view: ImageView,
        uri: String?,
        fallback: Int,
        placeholder: Int,
        error: Int,
        withDownsample: Boolean,
    ) {
        request {
            it.fromUrl(uri)
            it.into(view)
            if (withDownsample) {
                it.downsample()
            }
            it.fallback(fallback)
            it.placeholder(placeholder)
            it.error(error)
        }
    }

    /**
     * Runs on the IO dispatcher and handles each pair in turn. A pair is skipped when its sidecar
     * already holds the same sized URL. Otherwise the image is fetched through loadBitmap and
     * written as JPEG at quality 100, and only then is the sidecar written, so a sidecar exists
     * only after its image. A null url or a failed fetch deletes both files.
     */
    override suspend fun loadAll(uriList: List<Pair<String?, File>>) {
        withContext(Dispatchers.IO) {
            uriList.forEach { (url, file) ->
                val uriFile = file.uriFileFor()
                if (url != null) {
                    val sizedUrl: String = url.buildSizedUrl()
                    if (uriFile.exists() && uriFile.cachedUrlMatches(sizedUrl)) return@forEach
                    val bitmap = loadBitmap(sizedUrl)
                    if (bitmap != null) {
                        try {
                            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 100, it) }
                            uriFile.writer().use { it.write(sizedUrl) }
                        } catch (e: Exception) {
                            uriFile.delete()
                            file.delete()
                            Napier.e("", e)
                            throw e
                        }
                        return@forEach
                    }
                }

                uriFile.delete()
                file.delete()
            }
        }
    }

    /**
     * Chooses between the persisted file and the network by comparing the sidecar with the URL of
     * the caller's request.
     */
    override fun configureCacheFile(
        persistenceCacheFile: File,
        cacheIfUnExist: Boolean,
        request: (ImageLoader.RequestBuilder) -> Unit,
    ) {
        val builder = SimpleFieldsBuilder().apply(request)
        val url = builder.url

        if (persistenceCacheFile.exists()) {
            val uriFile = persistenceCacheFile.uriFileFor()
            // Sidecar differs or can't be read: the file is queued for download again, both files
            // are deleted, and this load goes to the network.
            if (!uriFile.cachedUrlMatches(url)) {
                enqueuePersistence(persistenceCacheFile, request)
                persistenceCacheFile.delete()
                uriFile.delete()
                this.request(request)
            } else {
                // Sidecar matches: the caller's settings are applied first, then fromFile replaces
                // the URL model with the file. The URL becomes the signature, so Glide's cache key
                // changes whenever the URL does.
                this.request {
                    request(it)
                    it.signature(url)
                    it.fromFile(persistenceCacheFile)
                }
            }
        } else {
            // No persisted copy exists yet: the image loads normally, and a download is queued
            // only when cacheIfUnExist is set.
            this.request(request)
            if (cacheIfUnExist) {
                enqueuePersistence(persistenceCacheFile, request)
            }
        }
    }

    /**
     * Cancels any Glide load for the view, then removes whatever drawable it still shows.
     */
    override fun clear(view: ImageView) {
        requestManager.clear(view)
        view.setImageDrawable(null)
    }

    /**
     * Builds and starts one Glide load from the caller's calls on a GlideBuilder. into() must have
     * been called on the builder on every path that loads, because target is lateinit and is read
     * there.
     */
    @Suppress("UNCHECKED_CAST")
    override fun request(request: (ImageLoader.RequestBuilder) -> Unit) {
        val builder = GlideBuilder(memoryClass = memoryClassIsLow, maxScreenSize = maxScreenSize)
        request(builder)

        val model = builder.model
        // No source was given: shows the placeholder drawable or placeholder id if one was set,
        // and otherwise loads nothing and leaves the view as it is.
        if (model == null) {
            if (builder.options.placeholderDrawable != null) {
                requestManager
                    .load(builder.options.placeholderDrawable)
                    .addListener(GifLoopCountChangeListener(builder.loopCount))
                    .into(builder.target)
            } else if (builder.options.placeholderId != 0) {
                requestManager
                    .load(builder.options.placeholderId)
                    .addListener(GifLoopCountChangeListener(builder.loopCount))
                    .into(builder.target)
            }
            return
        }

        // Resource ids are loaded directly. Only the bitmap and gif flags, and the loop count for
        // gifs, are used on this path; builder.options is not applied.
        if (model is Int) {
            if (builder.isBitmap) {
                requestManager
                    .asBitmap()
                    .load(builder.model)
                    .into(builder.target)
            } else if (builder.isGif) {
                requestManager
                    .asGif()
                    .load(builder.model)
                    .addListener(GifLoopCountChangeListener(builder.loopCount))
                    .into(builder.target)
            } else {
                requestManager
                    .load(builder.model)
                    .into(builder.target)
            }
            return
        }

        // URLs are resized to the override set by into(), and the resulting string is also set as
        // the signature. For example, a 300x200 view gives ...width=300&height=200&mode=max as
        // both the model and the cache key. Any other model is cast to File, as set by fromFile or
        // fromPath.
        val source = when (model) {
            is android.net.Uri, is String -> {
                val width = builder.options.overrideWidth
                val height = builder.options.overrideHeight
                val url = (model as? android.net.Uri)?.toString() ?: model as String
                url.buildSizedUrl(width, height).also { builder.signature(it) }
            }

            else -> model as File
        }

        // isBitmap is checked before isGif, so a request marked as both loads as a bitmap.
        // Cross-fade stays on unless dontAnimate or withoutTransition turned it off.
        val rb = (if (builder.isBitmap) {
            requestManager
                .asBitmap()
                .load(source)
                .let { if (builder.crossFade) it.transition(BitmapTransitionOptions().crossFade()) else it }
        } else if (builder.isGif) {
            requestManager
                .asGif()
                .load(source)
                .let { if (builder.crossFade) it.transition(DrawableTransitionOptions().crossFade()) else it }
        } else {
            requestManager
                .load(source)
                .let { if (builder.crossFade) it.transition(DrawableTransitionOptions().crossFade()) else it }
        }) as com.bumptech.glide.RequestBuilder<Any>

        // The loop-count listener is added to every load; NotifyLoadFinishListener is added only
        // when a callback was set.
        val requestListener = rb
            .addListener(GifLoopCountChangeListener(builder.loopCount))
            .let { requestBuilder ->
                builder.callback?.let { requestBuilder.addListener(NotifyLoadFinishListener(it)) } ?: requestBuilder
            }

        // noCache turns the disk cache off for this load; otherwise the AUTOMATIC strategy is
        // used.
        builder.options = if (builder.noDiskCache) {
            builder.options.diskCacheStrategy(DiskCacheStrategy.NONE)
        } else {
            builder.options.diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
        }

        // The default fallback image is supplied only when the caller set neither a fallback
        // drawable nor a fallback id.
        if (builder.options.fallbackDrawable == null && builder.options.fallbackId == 0) {
            builder.options = builder.options.fallback(app.author.today.core.R.drawable.image_fallback)
        }

        val thumbnail = builder.thumbnailUrl
        // Downsampling replaces the size from into() with a square bound of max(sqrt(maxMemory /
        // 8), tier) and decodes as RGB_565. The tier is 512 when isLowMemory(true) holds, 1024
        // when isLowMemory(false) holds, and 3072 otherwise. A 256 MiB heap gives sqrt(33554432),
        // about 5793, which wins; a 64 MiB heap gives about 2896, so a 3072 tier wins.
        requestListener.apply(builder.options).let { requestBuilder ->
            if (builder.downsample) {
                requestBuilder
                    .downsample(DownsampleStrategy.CENTER_INSIDE)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .override(
                        max(
                            sqrt(Runtime.getRuntime().maxMemory() / 8.0).roundToInt(),
                            if (memoryClassIsLow.isLowMemory(true)) 512 else if (memoryClassIsLow.isLowMemory(false)) 1024 else 3 * 1024
                        )
                    )
            } else {
                requestBuilder
            }
        }.let {
            // A thumbnail URL is loaded as a separate request of the same resource type as the
            // main load, checked in the order bitmap, gif, then drawable.
            if (thumbnail is Float) {
                it.thumbnail(thumbnail)
            } else if (thumbnail != null && builder.isBitmap) {
                (it as com.bumptech.glide.RequestBuilder<Bitmap>)
                    .thumbnail(Glide.with(builder.target).asBitmap().load(thumbnail))
            } else if (thumbnail != null && builder.isGif) {
                (it as com.bumptech.glide.RequestBuilder<GifDrawable>)
                    .thumbnail(Glide.with(builder.target).asGif().load(thumbnail))
            } else if (thumbnail != null && !builder.isBitmap) {
                (it as com.bumptech.glide.RequestBuilder<Drawable>)
                    .thumbnail(Glide.with(builder.target).load(thumbnail))
            } else {
                it
            }
        }.into(builder.target)
    }

    companion object

    /**
     * Mutable record of one request. Each RequestBuilder call either sets a field that request()
     * reads or folds an option into options. Where two calls write the same thing the later one
     * wins, such as into() and originalSize() both setting the override, or fromUrl and fromFile
     * both setting model.
     */
    private class GlideBuilder(
        private val memoryClass: MemoryClassIsLow,
        private val maxScreenSize: Int,
    ) : ImageLoader.RequestBuilder {
        lateinit var target: ImageView
        var model: Any? = null
        var callback: ((Any?) -> Unit)? = null
        var isBitmap = false
        var isGif = false
        var thumbnailUrl: Any? = null
        var downsample = false
        @JvmField var loopCount = 0
        var noDiskCache = false
        var options = RequestOptions()
        var crossFade: Boolean = true

        override fun fromUri(src: Uri?) {
            model = src.toString()
        }

        /**
         * Takes each side from the layout params when positive, otherwise from the measured size,
         * otherwise SIZE_ORIGINAL. match_parent and wrap_content are negative, so they fall
         * through to the next choice.
         */
        override fun into(view: ImageView) {
            target = view
            var w = (view.layoutParams.width.takeIf { it > 0 } ?: view.measuredWidth.takeIf { it > 0 })
                ?: Target.SIZE_ORIGINAL
            var h = (view.layoutParams.height.takeIf { it > 0 } ?: view.measuredHeight.takeIf { it > 0 })
                ?: Target.SIZE_ORIGINAL

            // On low-memory devices with large screens the requested size is halved
            if (
                w != Target.SIZE_ORIGINAL && h != Target.SIZE_ORIGINAL &&
                ((memoryClass.isLowMemory() && maxScreenSize >= 2000) ||
                    (memoryClass.isLowMemory(true) && maxScreenSize >= 1600))
            ) {
                // For example, a 1080x600 view on a 2400 px screen with isLowMemory() true is
                // requested at 540x300. No halving happens unless both sides are known.
                w /= 2
                h /= 2
            }

            options = options.override(w, h)
        }

        override fun fromFile(src: File?) {
            model = src
        }

        override fun fromResource(src: Int) {
            model = src
        }

        override fun originalSize() {
            options = options.override(Target.SIZE_ORIGINAL)
        }

        override fun asGif() {
            isGif = true
        }

        override fun fromUrl(src: String?) {
            model = src
        }

        override fun thumbnail(src: String) {
            thumbnailUrl = src
        }

        override fun noCache() {
            noDiskCache = true
        }

        override fun placeholder(placeholder: Int) {
            options = options.placeholder(placeholder)
        }

        override fun error(error: Int) {
            options = options.error(error)
        }

        override fun fallback(fallback: Int) {
            options = options.fallback(fallback)
        }

        override fun dontAnimate() {
            crossFade = false
        }

        override fun setLoopCount(count: Int) {
            loopCount = count
        }

        override fun fitCenter() {
            options = options.fitCenter()
        }

        override fun circleCrop() {
            options = options.transform(CenterCrop(), CircleCrop())
        }

        /**
         * A null signature leaves any earlier signature in place.
         */
        override fun signature(signature: String?) {
            signature?.let { options = options.signature(ObjectKey(signature)) }
        }

        override fun downsample() {
            downsample = true
        }

        override fun roundedCorners(radius: Int) {
            options = options.transform(RoundedCorners(radius))
        }

        override fun centerInside() {
            options = options.centerInside()
        }

        override fun asBitmap() {
            isBitmap = true
        }

        override fun fromPath(src: String?) {
            model = src?.let { File(it) }
        }

        override fun skipMemoryCache() {
            options = options.skipMemoryCache(true)
        }

        // Served from the disk cache only: no memory cache and no network.
        override fun diskCacheOnly() {
            options = options.skipMemoryCache(true).onlyRetrieveFromCache(true)
        }

        override fun withoutTransition() {
            crossFade = false
        }

        override fun preload() {
            options = options.priority(Priority.HIGH)
        }

        override fun blurRadius(radius: Int) {
            // A radius of 0 or below adds no blur.
            if (radius > 0) options = options.transform(BlurTransformation(radius))
        }
    }
}
