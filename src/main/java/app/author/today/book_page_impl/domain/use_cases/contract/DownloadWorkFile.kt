/*
 * Contract for exporting a work's file in a chosen format, optionally as a trial, with a callback
 * that maps a string to an output Uri or null.
 */
package app.author.today.book_page_impl.domain.use_cases.contract

import android.net.Uri
import app.author.today.core_shared_entities.entity.work.WorkFileFormat

internal interface DownloadWorkFile {
    suspend fun downloadWorkFile(
        workId: Int,
        workTitle: String,
        trial: Boolean,
        format: WorkFileFormat,
        outputUriRequest: (String) -> Uri?,
    )
}
