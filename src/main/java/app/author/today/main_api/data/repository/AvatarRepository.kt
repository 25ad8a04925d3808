/*
 * Suspending store of avatar bitmaps by key, where only the presence check is synchronous.
 */
package app.author.today.main_api.data.repository

import android.graphics.Bitmap

interface AvatarRepository {
    suspend fun saveAvatar(key: String, bitmap: Bitmap)
    suspend fun uploadAvatar(path: String): Bitmap?
    suspend fun getAvatar(key: String): Bitmap?
    fun hasAvatar(key: String): Boolean
    suspend fun refreshAvatars()
}
