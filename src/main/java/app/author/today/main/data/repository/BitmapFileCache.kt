package app.author.today.main.data.repository

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import app.author.today.core.media.contract.GetCacheDir
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.File

/**
 * Keeps downloaded drawer images as PNG files in one folder of the cache dir, one file per key.
 */
internal class BitmapFileCache(
    private val getCacheDir: GetCacheDir,
    private val folder: String,
) {
    /**
     * Created on every access, so a folder removed from the cache dir comes back before the next
     * read or write.
     */
    private fun dir(): File = File(getCacheDir(), folder).apply { mkdirs() }

    /**
     * The key is hashed into a file name; toUInt drops the minus sign of a negative hash, e.g. -1
     * becomes 4294967295.png.
     */
    private fun file(key: String): File = File(dir(), key.hashCode().toUInt().toString() + ".png")

    suspend fun save(key: String, bitmap: Bitmap) = withContext(Dispatchers.IO) {
        // PNG is lossless, so the quality value of 100 changes nothing.
        file(key).outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        Unit
    }

    suspend fun get(key: String): Bitmap? = withContext(Dispatchers.IO) {
        // Null both for a missing file and for a file the decoder cannot read.
        file(key).takeIf { it.exists() }?.let { BitmapFactory.decodeFile(it.path) }
    }

    fun has(key: String): Boolean = file(key).exists()

    /** Drops every image kept so far, so only the one saved next stays. */
    suspend fun clear() = withContext(Dispatchers.IO) {
        dir().listFiles()?.forEach { it.delete() }
        Unit
    }
}
