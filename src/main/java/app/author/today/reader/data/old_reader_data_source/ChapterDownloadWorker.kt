/*
 * Downloads the text of selected chapters of one work in the background and stores it, as a
 * WorkManager coroutine worker. The companion's enqueue packs a work id and chapter ids into input
 * data and schedules a unique, network-constrained request named after the work. doWork reads that
 * input and hands the chapters known from reader stats to WorksDownloader. Chapter ids whose
 * failures are outside a fixed list of server errors are enqueued again. A thrown error from that
 * list ends the work as failed, and any other thrown error asks WorkManager to retry.
 */
package app.author.today.reader.data.old_reader_data_source

import android.content.Context
import android.os.Build
import androidx.work.Constraints
import androidx.work.CoroutineWorker
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import androidx.work.WorkerParameters
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.converter.dbToChapterInfo
import app.author.today.core.extensions.now
import app.author.today.core.media.glide.MemoryClassIsLow
import app.author.today.core.protocol.Keys
import app.author.today.core.protocol.encryptAES
import app.author.today.core.protocol.decryptWithKey
import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.db.databases.chapter.ChapterChunksHelper
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.work.ChapterTextBatchResultNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.sync.sync.helpers.work.WorksDownloader
import io.github.aakira.napier.Napier
import org.koin.core.KoinComponent
import org.koin.core.inject

class ChapterDownloadWorker(
    context: Context,
    params: WorkerParameters,
) : CoroutineWorker(context, params), KoinComponent {

    /**
     * Dependencies come from Koin through lazy inject and are resolved on first access.
     * WorkManager builds the worker from only a context and parameters, so nothing else is passed
     * in.
     */
    private val tooManyRequestsExecutor: TooManyRequestsExecutor by inject()
    private val worksApi: WorksApi by inject()
    private val accountManager: AtAccountManager by inject()
    private val keys: Keys by inject()
    private val chapterDao: ChapterDao by inject()
    private val readerStatsDao: ReaderStatsDao by inject()

    private val memoryClassIsLow: MemoryClassIsLow by inject()
    private val remoteWorkManager: RemoteWorkManager by inject()

    private suspend fun getChaptersFromNetAndSave(
        workId: Int,
        chapterIds: Set<Int>
    ) {
        // A new downloader is built on each call from the injected dependencies and lives only for
        // this download.
        val worksDownloaderImpl = WorksDownloader(
            api = worksApi,
            chapterDao = chapterDao,
            tooManyRequestsExecutor = tooManyRequestsExecutor,
            accountManager = accountManager,
            keys = keys,
            memoryClassIsLow = memoryClassIsLow
        )

        // Only chapters recorded in reader stats for this work and the current user are passed on.
        // filterIsInstance keeps just the e-book chapter infos, and the downloader gets this whole
        // list together with the requested id filter.
        val chapters = readerStatsDao
            .getWorkStats(workId, accountManager.userId)
            .map { it.dbToChapterInfo() }
            .filterIsInstance<ChapterInfo.EBookChapterInfo>()

        val downloadResult = worksDownloaderImpl.downloadManyText(
            workId = workId,
            allChapters = chapters,
            chapterIdsFilter = chapterIds,
            userId = accountManager.userId
        )

        val chapterIdsToReload = mutableListOf<Int>()

        // Each failed entry pairs one error with the chapter ids it hit. Ids under the listed
        // server errors are dropped without logging or another attempt, while ids under any other
        // error are collected for a new request.
        downloadResult.failed.forEach { (error, failedChapterIds) ->
            when (error) {
                is ServerError.AccessOnlyForFriends,
                is ServerError.NotFound,
                is ServerError.UserIsDeleted,
                is ServerError.UserAccountIsDisabled,
                is ServerError.UserIsBanned,
                is ServerError.SalesSuspended,
                is ServerError.ChapterIsDraft,
                is ServerError.PurchaseRequired,
                is ServerError.AuthorizationRequired,
                is ServerError.ApiAuthorizationRequired -> Unit

                else -> {
                    Napier.e("", error)
                    // Null ids are removed because the ids go back into the input data as an
                    // IntArray.
                    chapterIdsToReload.addAll(failedChapterIds.filterNotNull())
                }
            }
        }

        if (chapterIdsToReload.isNotEmpty()) {
            // Only the collected ids are sent, in a new request under the same work-based unique
            // name. For example, if chapters 3 and 8 failed with an unlisted error, the new
            // request carries [3, 8].
            enqueue(remoteWorkManager, workId, chapterIdsToReload)
        }
    }

    private suspend fun updateChaptersInDb(
        workId: Int,
        chapterTextsEncrypted: List<ChapterTextBatchResultNet>,
        userId: Int,
    ) {
        chapterTextsEncrypted
            .forEach { chapterTextNet ->
                val textEnc = chapterTextNet.text
                val chapterKey = keys.getHashedUserKey(userId, chapterTextNet.key)
                // The text is decrypted with the key derived from the user and the server-supplied
                // key, then stored encrypted with the internal key.
                val text = decryptWithKey(textEnc, chapterKey)
                val finalText = encryptAES(text, keys.internalKey)
                val lmt = chapterTextNet.lastModificationTime ?: now()
                val chapterChunks = ChapterChunksHelper.toChunks(
                    finalText,
                    workId,
                    chapterTextNet.id,
                    userId,
                    chapterTextNet.title,
                    chapterTextNet.publishTime,
                    lmt
                )
                chapterDao.updateChapterChunks(chapterChunks)
            }
    }

    override suspend fun doWork(): Result {
        // -1 marks a missing work id. Input without the key, or with an absent or empty id array,
        // ends as failure without any retry.
        val workId = inputData.getInt(DOWNLOAD_CHAPTER_WORK_ID, -1)
        val chapterIds = inputData.getIntArray(DOWNLOAD_CHAPTER_IDS)

        if (workId == -1 || chapterIds == null || chapterIds.isEmpty()) {
            Napier.e("unexpected input data")
            return Result.failure()
        }

        return try {
            // Converting to a set drops duplicate ids, so [5, 5, 7] becomes {5, 7}.
            getChaptersFromNetAndSave(workId, chapterIds.toSet())
            Result.success()
        } catch (error: Throwable) {
            // This is the same error list used for per-chapter failures. Result.failure stops the
            // work, while Result.retry lets WorkManager run it again later under its backoff.
            when (error) {
                is ServerError.AccessOnlyForFriends,
                is ServerError.NotFound,
                is ServerError.UserIsDeleted,
                is ServerError.UserAccountIsDisabled,
                is ServerError.UserIsBanned,
                is ServerError.SalesSuspended,
                is ServerError.ChapterIsDraft,
                is ServerError.PurchaseRequired,
                is ServerError.AuthorizationRequired,
                is ServerError.ApiAuthorizationRequired -> Result.failure()

                else -> {
                    Napier.e("", error)
                    Result.retry()
                }
            }
        }
    }

    companion object {
        private const val DOWNLOAD_CHAPTER_WORK_ID = "download_chapter.work_id"
        private const val DOWNLOAD_CHAPTER_IDS = "download_chapter.chapter_ids"

        fun enqueue(
            workManager: RemoteWorkManager,
            workId: Int,
            chapterIds: List<Int>,
        ) {
            // The name is unique per work, so work id 42 gives
            // "app.author.today.download_chapter_42". With REPLACE, a new request for the same
            // work replaces the one already under that name.
            val name = String.format("app.author.today.download_chapter_%s", workId)

            val policy = ExistingWorkPolicy.REPLACE

            val builder = OneTimeWorkRequest.Builder(ChapterDownloadWorker::class.java)
                .setInputData(
                    Data.Builder()
                        .putInt(DOWNLOAD_CHAPTER_WORK_ID, workId)
                        .putIntArray(DOWNLOAD_CHAPTER_IDS, chapterIds.toIntArray())
                        .build()
                )
                .apply {
                    // Expedited mode is requested only on Android 12 and later. When the expedited
                    // quota is used up, the request runs as ordinary work instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                    }
                }
                .setConstraints(
                    Constraints.Builder()
                        .setRequiredNetworkType(NetworkType.CONNECTED)
                        .build()
                )
                .build()

            // The request goes through the multiprocess WorkManager client. The CONNECTED
            // constraint holds it back until a network connection is available.
            workManager.enqueueUniqueWork(name, policy, builder)
        }
    }
}
