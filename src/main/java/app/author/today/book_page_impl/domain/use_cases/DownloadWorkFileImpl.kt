/*
 * Starts a work file download by passing every argument unchanged to the work details repository's
 * exportWork, so format handling and the writing of the file are decided there.
 */
package app.author.today.book_page_impl.domain.use_cases

import android.net.Uri
import app.author.today.book_page_api.domain.repository.WorkDetailsRepository
import app.author.today.book_page_impl.domain.use_cases.contract.DownloadWorkFile
import app.author.today.core_shared_entities.entity.work.WorkFileFormat

internal class DownloadWorkFileImpl(
    private val repository: WorkDetailsRepository,
) : DownloadWorkFile {
    /**
     * outputUriRequest is never called here; the repository receives it and decides when to ask
     * for an output Uri and how to treat null.
     */
    override suspend fun downloadWorkFile(
        workId: Int,
        workTitle: String,
        trial: Boolean,
        format: WorkFileFormat,
        outputUriRequest: (String) -> Uri?,
    ) {
        repository.exportWork(
            workId = workId,
            workTitle = workTitle,
            trial = trial,
            format = format,
            outputUriRequest = outputUriRequest,
        )
    }
}
