/*
 * Supplies the app's files directory; invoke is not an operator here, so callers call it by name.
 */
package app.author.today.core_common_api

import java.io.File

interface GetAppFilesPath {

    fun invoke(): File
}
