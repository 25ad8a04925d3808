package app.author.today.main.data.repository

import android.graphics.Bitmap
import app.author.today.core.media.contract.GetCacheDir
import app.author.today.core.media.contract.ImageLoader
import app.author.today.main_api.data.repository.AvatarRepository
import app.author.today.net.data.PathBuilder

/**
 * The user's avatar for the toolbar and the profile drawer: downloaded through the image loader and
 * kept in the cache dir under the address it came from.
 */
class AvatarRepositoryImpl(
    private val imageLoader: ImageLoader,
    getCacheDir: GetCacheDir,
) : AvatarRepository {

    /**
     * The "avatars" folder keeps these files apart from backgrounds, and refreshAvatars() empties
     * only this folder.
     */
    private val cache = BitmapFileCache(getCacheDir, "avatars")

    override suspend fun saveAvatar(key: String, bitmap: Bitmap) = cache.save(key, bitmap)

    /**
     * Only downloads the image; nothing is cached until the caller passes the result to
     * saveAvatar.
     */
    override suspend fun uploadAvatar(path: String): Bitmap? =
        imageLoader.loadBitmap(PathBuilder.buildContentUrl(path))

    override suspend fun getAvatar(key: String): Bitmap? = cache.get(key)

    override fun hasAvatar(key: String): Boolean = cache.has(key)

    override suspend fun refreshAvatars() = cache.clear()
}
