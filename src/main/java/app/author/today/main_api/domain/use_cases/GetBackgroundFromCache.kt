/*
 * Declares a suspending lookup of a cached background Bitmap by key; the result may be null.
 */
package app.author.today.main_api.domain.use_cases

import android.graphics.Bitmap

interface GetBackgroundFromCache {
    suspend fun get(key: String): Bitmap?
}
