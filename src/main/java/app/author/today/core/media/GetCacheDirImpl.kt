/*
 * Implements GetCacheDir by returning the given Context's internal cache directory on each call.
 */
package app.author.today.core.media

import android.content.Context
import app.author.today.core.media.contract.GetCacheDir
import java.io.File

class GetCacheDirImpl(
    private val context: Context
) : GetCacheDir {

    override operator fun invoke(): File {
        return context.cacheDir
    }
}
