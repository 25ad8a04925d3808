package app.author.today.feature_downloading_api

import app.author.today.core_shared_entities.entity.work.WorkFileFormat

interface DownloadingController {
    /**
     * Failures come back inside the Result rather than being thrown to the caller.
     */
    suspend fun startDownloading(
        workId: Int,
        title: String,
        format: WorkFileFormat,
        trial: Boolean,
        outputUriRequest: GetOutputUriRequest
    ): Result<Unit>
}
