package app.author.today.main.data.repository

import android.graphics.Bitmap
import app.author.today.core.media.contract.GetCacheDir
import app.author.today.core.media.contract.ImageLoader
import app.author.today.main_api.data.repository.BackgroundRepository
import app.author.today.net.data.PathBuilder

/**
 * The profile drawer background: downloaded through the image loader and
 * kept in the cache dir under the address it came from.
 */
class BackgroundRepositoryImpl(
    private val imageLoader: ImageLoader,
    getCacheDir: GetCacheDir,
) : BackgroundRepository {

    /**
     * The "backgrounds" folder keeps these files apart from avatars, and refreshBackgrounds()
     * empties only this folder.
     */
    private val cache = BitmapFileCache(getCacheDir, "backgrounds")

    override suspend fun saveBackground(key: String, bitmap: Bitmap) = cache.save(key, bitmap)

    /**
     * Only downloads the image; nothing is cached until the caller passes the result to
     * saveBackground.
     */
    override suspend fun uploadBackground(path: String): Bitmap? =
        imageLoader.loadBitmap(PathBuilder.buildContentUrl(path))

    override suspend fun getBackground(key: String): Bitmap? = cache.get(key)

    override fun hasBackground(key: String): Boolean = cache.has(key)

    override suspend fun refreshBackgrounds() = cache.clear()
}
