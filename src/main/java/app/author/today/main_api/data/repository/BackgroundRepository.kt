/*
 * Suspending store of background bitmaps by key, whose lookups may return null and whose only
 * synchronous method is hasBackground.
 */
package app.author.today.main_api.data.repository

import android.graphics.Bitmap

interface BackgroundRepository {
    suspend fun saveBackground(key: String, bitmap: Bitmap)
    suspend fun uploadBackground(path: String): Bitmap?
    suspend fun getBackground(key: String): Bitmap?
    fun hasBackground(key: String): Boolean
    suspend fun refreshBackgrounds()
}
