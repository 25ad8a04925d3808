/*
 * Returns the app's private data directory, read from the application info of the application
 * context.
 */
package app.author.today.core_common_impl

import android.content.Context
import app.author.today.core_common_api.GetAppFilesPath
import java.io.File

internal class GetAppFilesPathImpl(
    private val context: Context,
) : GetAppFilesPath {

    override fun invoke(): File {
        return File(context.applicationContext.applicationInfo.dataDir)
    }
}
