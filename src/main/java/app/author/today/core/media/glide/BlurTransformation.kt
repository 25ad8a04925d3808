/*
 * A Glide bitmap transformation whose output keeps the source size and ignores outWidth and
 * outHeight. The cache key, equals and hashCode all depend on radius, so results blurred by
 * different amounts are cached apart.
 */
package app.author.today.core.media.glide

import android.graphics.Bitmap
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import java.security.MessageDigest

/**
 * Blurs by scaling the image down by [radius] and back up with bilinear filtering.
 */
class BlurTransformation(private val radius: Int) : BitmapTransformation() {

    override fun transform(pool: BitmapPool, toTransform: Bitmap, outWidth: Int, outHeight: Int): Bitmap {
        // Radius 4 turns a 400×300 bitmap into 100×75. coerceAtLeast keeps each side at least 1
        // pixel, and a radius of 0 throws ArithmeticException on the division.
        val small = Bitmap.createScaledBitmap(
            toTransform,
            (toTransform.width / radius).coerceAtLeast(1),
            (toTransform.height / radius).coerceAtLeast(1),
            true
        )
        return Bitmap.createScaledBitmap(small, toTransform.width, toTransform.height, true)
    }

    override fun updateDiskCacheKey(messageDigest: MessageDigest) {
        messageDigest.update("BlurTransformation$radius".toByteArray())
    }

    override fun equals(other: Any?): Boolean = other is BlurTransformation && other.radius == radius

    override fun hashCode(): Int = javaClass.name.hashCode() * 31 + radius
}
