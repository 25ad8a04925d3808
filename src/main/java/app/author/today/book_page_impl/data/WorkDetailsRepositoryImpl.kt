package app.author.today.book_page_impl.data

import android.content.ContentResolver
import android.net.Uri
import app.author.today.book_page_api.domain.repository.WorkDetailsRepository
import app.author.today.converter.netToDomain
import app.author.today.core_shared_entities.entity.work.WorkFileFormat
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.net.data.api.DownloadApi
import app.author.today.net.data.api.EnumsApi
import app.author.today.net.data.api.WorkDetailsApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.enums.DownloadNet
import app.author.today.net.exception.call
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class WorkDetailsRepositoryImpl(
    private val worksApi: WorksApi,
    private val workDetailsApi: WorkDetailsApi,
    private val downloadApi: DownloadApi,
    private val enumsApi: EnumsApi,
    private val contentResolver: ContentResolver
) : WorkDetailsRepository {

    private var downloads: List<DownloadNet>? = null

    override fun clearCache() {
        downloads = null
    }

    override suspend fun loadWorkDetails(workId: Int): Result<WorkMetaInfo> = runCatching {
        worksApi.getMetaInfo(workId).call()?.netToDomain() ?: throw NoSuchElementException("work $workId")
    }

    override suspend fun loadSettings(): Result<Unit> = runCatching {
        if (downloads == null) downloads = enumsApi.getDownloads().call()
    }

    // The server checks the order and records the purchase; the page then shows the state it gives.
    override suspend fun attachOrder(workId: Int, orderId: Long?): Result<WorkMetaInfo> = runCatching {
        workDetailsApi.getWorkDetails(workId, orderId).call()
    }.fold({ loadWorkDetails(workId) }, { Result.failure(it) })

    override suspend fun exportWork(
        workId: Int,
        workTitle: String,
        trial: Boolean,
        format: WorkFileFormat,
        outputUriRequest: (String) -> Uri?
    ): Result<Unit> = runCatching {
        withContext(Dispatchers.IO) {
            val body = downloadApi.downloadWorkFile(workId, format.ordinal, trial).call()
            val uri = outputUriRequest("$workTitle.${format.extension}")
            body.use {
                if (uri != null) {
                    contentResolver.openOutputStream(uri)?.use { output -> it.byteStream().copyTo(output) }
                }
            }
        }
    }
}
