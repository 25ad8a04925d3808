/*
 * Function interface mapping an Int workId to a File.
 */
package app.author.today.core.media.contract

import java.io.File

fun interface WorkCoverFile {
    fun getCoverFile(workId: Int): File
}
