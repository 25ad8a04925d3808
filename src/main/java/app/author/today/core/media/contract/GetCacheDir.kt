/*
 * Function interface that returns a directory File when invoked.
 */
package app.author.today.core.media.contract

import java.io.File

fun interface GetCacheDir {
    operator fun invoke(): File
}
