package app.author.today.feature_downloading_api

import android.net.Uri
import app.author.today.core_shared_entities.entity.work.WorkFileFormat

interface DownloadingController {
    /**
     * Starts the download in the downloading service; outputUriRequest receives the file's Uri.
     */
    suspend fun downloadEBookFile(
        workId: Int,
        title: String,
        format: WorkFileFormat,
        trial: Boolean,
        outputUriRequest: (uri: Uri) -> Unit
    )
}
