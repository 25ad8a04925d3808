/*
 * Downloads work contents and chapter texts from the API in batches and saves chapter text to the
 * local database. downloadManyContents splits work ids into batches of at most 100. It requests
 * each batch through tooManyRequestsExecutor and merges the per-batch results. downloadManyText
 * picks chapters to fetch and packs their ids into batches limited by chapter count and a
 * memory-dependent total length. For each batch it fetches the texts, re-encrypts each one from a
 * per-user key to the internal key, and writes it as chunks. Failures are collected per batch, and
 * later batches still run.
 */
package app.author.today.sync.sync.helpers.work

import app.author.today.core.extensions.EPOCH
import app.author.today.core.media.glide.MemoryClassIsLow
import app.author.today.core.protocol.Keys
import app.author.today.core.protocol.decryptAES
import app.author.today.core.protocol.encryptAES
import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.db.databases.chapter.ChapterChunksHelper
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.work.ChapterTextBatchResultNet
import app.author.today.net.data.api.model.work.WorkContentNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.call
import app.author.today.net.exception.toServerError
import app.author.today.net.processing.TooManyRequestsExecutor
import io.github.aakira.napier.Napier
import java.net.SocketTimeoutException

internal class WorksDownloader (private val api:WorksApi,
                                          private val chapterDao: ChapterDao,
                                          private val tooManyRequestsExecutor: TooManyRequestsExecutor,
                                          private val accountManager: AtAccountManager,
                                          private val keys: Keys,
                                          private val memoryClassIsLow: MemoryClassIsLow,
){

    /**
     * Fetches one batch of contents. Only entries whose isSuccessful is true are kept, and
     * unsuccessful entries are dropped without being listed as errors. A thrown exception is
     * logged and adds every id in the batch to otherErrors.
     */
    private suspend fun downloadChunkContents(
        worksChunk: List<Int>,
        audio: Boolean
    ): ManyContentsResult {
        val successful: MutableList<WorkContentNet> = mutableListOf()
        val otherErrors: MutableList<Int> = mutableListOf()
        try {
            val worksInfos =
                tooManyRequestsExecutor.execute(false) {
                    // The audio flag selects the audiobook endpoint; both calls take the same id
                    // list.
                    if(audio)
                        api.getAudiobookManyContents(worksChunk).call()
                    else
                        api.getManyContents(worksChunk).call()
                }
            worksInfos.forEach {
                if (it.isSuccessful) {
                    successful.add(it)
                }
            }
        } catch (e: Throwable) {
            Napier.e("", e)
            if (e !is SocketTimeoutException || 0 + 1 <= MAX_DOWNLOAD_TRY_COUNT) {
                otherErrors.addAll(worksChunk)
            }else{
                throw e
            }
        }
        return ManyContentsResult(successful, otherErrors)
    }

    /**
     * Fetches and stores texts for one batch of chapter ids and returns the failed ids keyed by
     * error. The database update runs inside the try, so an exception there also reports the whole
     * batch under that exception.
     */
    private suspend fun downloadChunkTexts(
        workId: Int,
        worksChunk: List<Int>,
        allChapters: List<ChapterInfo.EBookChapterInfo>,
    ): ManyTextsResult {
        // failed chapter ids grouped by the error that caused the failure
        val failedChapters: Map<Throwable, List<Int>> = try {
            val worksInfos =
                tooManyRequestsExecutor.execute(false) {
                    api.getManyTexts(workId, worksChunk).call()
                }
            val (chapterTextsEncrypted, failedTexts) = worksInfos.partition { it.isSuccessful }

            // Runs for every batch, so the stale-chapter cleanup in updateChaptersInDb is repeated
            // once per batch.
            updateChaptersInDb(workId, allChapters, chapterTextsEncrypted, accountManager.userId)

            // Each failed entry becomes a server error tagged with code 200 and the call name.
            // Entries whose errors are equal share one list of ids.
            failedTexts.groupBy({ it.toServerError(200, "getManyTexts") }, { it.id })
        } catch (e: Throwable) {
            Napier.e("", e)
            mapOf(e to worksChunk)
        }
        return ManyTextsResult(failedChapters)
    }

    private suspend fun downloadManyTextForChapterIds(
        workId: Int,
        allChapters: List<ChapterInfo.EBookChapterInfo>,
        chapterIds: List<List<Int>>
    ): ManyTextsResult {
        // Batches are awaited one after another, and each result is merged into the running total.
        var result = emptyTextsResult
        chapterIds.forEach {
            result = result.merge(
                downloadChunkTexts(workId, it, allChapters)
            )
        }
        return result
    }

    /**
     * Picks the total length allowed per batch. When isLowMemory(true) holds the budget is
     * 1048576, otherwise 4194304 when isLowMemory() holds, else 10485760.
     */
    private fun calculateMaxChunkSize(): Int {
        return if (this.memoryClassIsLow.isLowMemory(true)) {
            ASSUMED_MAX_CHUNK_SIZE /* 1MB */
        } else if (this.memoryClassIsLow.isLowMemory()) {
            ASSUMED_MAX_CHUNK_SIZE * 4 /* 4Mb */
        } else {
            ASSUMED_MAX_CHUNK_SIZE * 10 /* 10Mb */
        }
    }

    private suspend fun needDownload(
        chapter: ChapterInfo.EBookChapterInfo,
        workId: Int,
        userId: Int
    ): Boolean {
        // Chapters that are not available are never fetched.
        if (!chapter.isAvailable) {
            return false
        }
        return chapterDao.getChapterChunkCount(
            chapter.id,
            workId,
            userId
        ) !=
                (chapter.lastModificationTime ?: EPOCH)
    }

    /**
     * Greedy packing in input order. With a budget of 1048576 and lengths 600000, 500000, 300000,
     * the result is [[a],[b,c]]. Adding b would exceed the budget while the batch is not empty, so
     * b opens a new batch, and c fits beside it. A chapter longer than the budget still gets a
     * batch of its own. Empty input gives an empty list.
     */
    private fun groupChapterIds(chapterInfos: List<ChapterInfo.EBookChapterInfo>): List<List<Int>> {
        val chunks: MutableList<MutableList<Int>> = mutableListOf()
        var currentChunkSize = 0
        val maxChunkSize = calculateMaxChunkSize()
        for (chapterInfo in chapterInfos) {
            if (chunks.isEmpty()) {
                chunks.add(mutableListOf())
            }
            if (chunks.last().size >= MAX_CHAPTERS_CHUNK_SIZE ||
                (currentChunkSize + chapterInfo.length > maxChunkSize &&
                        chunks.last().isNotEmpty())
            ) {
                chunks.add(mutableListOf(chapterInfo.id))
                // The running length restarts at the length of the chapter that opened the new
                // batch.
                currentChunkSize = chapterInfo.length
            } else {
                currentChunkSize += chapterInfo.length
                chunks.last().add(chapterInfo.id)
            }
        }
        return chunks
    }

    private suspend fun updateChaptersInDb(
        workId: Int,
        allChapters: List<ChapterInfo.EBookChapterInfo>,
        chapterTextsEncrypted: List<ChapterTextBatchResultNet>,
        userId: Int
    ) {
        // Each text is decrypted with a key derived from the user id and the entry's key. It is
        // then encrypted with the internal key and stored as chunks.
        chapterTextsEncrypted.forEach {
            chapterDao.updateChapterChunks(
                ChapterChunksHelper.toChunks(
                    decryptAES(
                        it.text,
                        keys.getHashedUserKey(
                            userId,
                            it.key
                        )
                    ).encryptAES(keys.internalKey),
                    workId,
                    it.id,
                    userId,
                    it.title,
                    it.publishTime,
                    it.lastModificationTime ?: EPOCH
                )
            )
        }
        // Deletes this user's stored chapters of the work whose ids are not among the available
        // chapters in allChapters.
        chapterDao.removeChaptersExclude(
            workId,
            allChapters.filter(ChapterInfo.EBookChapterInfo::isAvailable).map { it.id },
            userId
        )
    }

    suspend fun downloadManyContents(
        workIds: List<WorkMetaInfoDb>,
        interruptCheck: () -> Unit,
        audio:Boolean
    ): ManyContentsResult {
        var result =
            emptyContentsResult
        // The return value is ignored, so interruptCheck can only stop the loop by throwing.
        interruptCheck()
        val ids:List<Int> = workIds.map { it.workId }
        ids.chunked(MAX_CONTENTS_CHUNK_SIZE).forEach {
            interruptCheck()
            result = result.merge(
                downloadChunkContents(it,audio)
            )
        }
        return result
    }


    suspend fun downloadManyText(
        workId: Int,
        allChapters: List<ChapterInfo.EBookChapterInfo>,
        chapterIdsFilter: Set<Int>,
        userId: Int,
    ): ManyTextsResult {
        val chapters: MutableList<ChapterInfo.EBookChapterInfo> = mutableListOf()
        allChapters.forEach {
            // needDownload queries the database, but only for chapters whose id passes the filter.
            if (chapterIdsFilter.contains(it.id) && needDownload(it, workId, userId)) {
                chapters.add(it)
            }
        }
        // allChapters is passed in full, not the filtered list, so the cleanup keeps every
        // available chapter of the work.
        return downloadManyTextForChapterIds(workId, allChapters, groupChapterIds(chapters))
    }

    companion object {
        private val MAX_DOWNLOAD_TRY_COUNT = 3
        /**
         * Compared against summed chapter lengths when sizing batches.
         */
        private val ASSUMED_MAX_CHUNK_SIZE = 1024 * 1024
        private val MAX_CHAPTERS_CHUNK_SIZE = 100

        private val MAX_CONTENTS_CHUNK_SIZE = 100
        private val emptyContentsResult =
            ManyContentsResult(
                emptyList(),
                emptyList()
            )
        private val emptyTextsResult =
            ManyTextsResult(
                emptyMap()
            )
    }


}
