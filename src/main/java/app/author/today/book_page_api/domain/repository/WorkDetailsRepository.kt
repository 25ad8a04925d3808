/*
 * Contract for loading a work's details and settings, attaching an order to a work, and exporting
 * a work to a file, with outcomes returned as Result values for callers to inspect.
 */
package app.author.today.book_page_api.domain.repository

import android.net.Uri
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.core_shared_entities.entity.work.WorkDetails

interface WorkDetailsRepository {

    fun clearCache()

    suspend fun loadWorkDetails(workId: Int): Result<WorkDetails>
    suspend fun loadSettings(): Result<Unit>

    suspend fun attachOrder(workId: Int, orderId: Long?): Result<WorkDetails>
    suspend fun exportWork(
        workId: Int,
        workTitle: String,
        trial: Boolean,
        format: WorkFileFormat,
        outputUriRequest: (String) -> Uri?
    ): Result<Unit>
}
