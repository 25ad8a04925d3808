/*
 * Serves chapter data for the reader from a remote works API and a local chunked chapter database.
 * Bulk downloads are handed to a background worker. A single chapter fetched from the network is
 * decrypted with a per-user key, returned to the caller, and re-encrypted with the internal key
 * before being split into chunks and stored. Reading from the database joins the chunks and
 * decrypts them with that same internal key, so the save and load paths must keep using one key.
 * Network calls go through the too-many-requests executor.
 */
package app.author.today.reader.data.old_reader_data_source

import androidx.work.multiprocess.RemoteWorkManager

import app.author.today.core.coroutines.defaultExceptionHandler
import app.author.today.core.extensions.EPOCH
import app.author.today.core.protocol.Keys
import app.author.today.core.protocol.decryptAES
import app.author.today.core.protocol.encryptAES
import app.author.today.db.databases.chapter.ChapterChunksHelper
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.work.ChapterInfoNet
import app.author.today.net.data.api.model.work.ChapterTextNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.reader.data.old_reader_data_source.model.ChapterViewModel

import io.github.aakira.napier.Napier

import java.io.IOException

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.datetime.Instant

internal class WorkDataRepositoryImpl(
    private val worksApi: WorksApi,
    private val accountManager: AtAccountManager,
    private val chapterDao: ChapterDao,
    private val keys: Keys,
    private val workManager: RemoteWorkManager,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
): WorkDataRepository {
    override suspend fun loadChapters(
        workId: Int,
        chapterIds: List<Int>,
    ) {
        // An empty list returns early, so no worker is enqueued with nothing to download.
        if (chapterIds.isEmpty()) return
        ChapterDownloadWorker.enqueue(workManager = workManager, workId = workId, chapterIds = chapterIds)
    }

    override suspend fun getChapterIdsWithLastUpdateDateFromDb(workId: Int, userId: Int): List<Pair<Int, Instant>> {
        // Produces one pair per row the DAO returns: the chapter id with its stored last
        // modification time.
        return chapterDao.getChapterCount(workId, userId).map {
            it.chapterId to it.lastModificationTime
        }
    }

    override suspend fun getChaptersList(work: Int): List<ChapterInfoNet> =
        tooManyRequestsExecutor.execute(false) { worksApi.getWorkChaptersList(work).call() }.orEmpty()

    override suspend fun fetchChapterContents(work: Int, chapterId: List<Int>) {
        // Only deletes the listed chapters stored under the current user's id; no network call is
        // made here.
        chapterDao.removeChapters(work, chapterId, accountManager.userId)
    }

    override suspend fun getChapterFromDb(
        workId: Int,
        chapterId: Int,
        userId: Int
    ): ChapterViewModel? {
        val chunks = chapterDao.getChapterById(chapterId, workId, userId)
        // No chunks means the chapter is not stored for this user, so null is returned instead of
        // an empty chapter.
        if (chunks.isEmpty()) return null
        // Chunks are joined back into one encrypted text before decryption, since saving splits
        // it.
        val fullChapter = ChapterChunksHelper.chapterChunksToFullChapter(chunks)
        return fullChapter.toViewModel()
    }

    override suspend fun updateChaptersFromNet(workId: Int, chapterIds: List<Int>): List<ChapterViewModel> {
        // TODO сохранять в скачанные
        return chapterIds.map { getChapterFromNetAndSave(workId, it) }
    }

    private suspend fun getChapterFromNetAndSave(workId: Int, chapterId: Int): ChapterViewModel {
        val userId = accountManager.userId
        // A null response throws here, unlike getChaptersList, which turns null into an empty
        // list.
        val chapterTextModel = tooManyRequestsExecutor.execute(false) { worksApi.getChapterText(workId, chapterId).call() }
            ?: throw IOException("Empty chapter text")
        // The text is decrypted first, so the database receives plaintext that saveChapterToDb
        // then encrypts with the internal key.
        val result = chapterTextModel.toViewModel(userId)
        saveChapterToDb(userId, workId, chapterId, chapterTextModel.title, result.text, chapterTextModel.publishTime,
            chapterTextModel.lastModificationTime
        )
        return result
    }

    private suspend fun saveChapterToDb(userId: Int, workId: Int, chapterId: Int, title: String,
                                        text: String, publishTime: Instant?, lastModificationTime: Instant?) {
        // Runs on the IO dispatcher. An IOException from encryption or the DAO write is only
        // logged, so the caller still gets the chapter even if saving fails.
        withContext(Dispatchers.IO + defaultExceptionHandler) {
            try {
                val encryptedChapter = encryptAES(text, keys.internalKey)
                val chapterChunks = ChapterChunksHelper.toChunks(
                    localEncryptedText = encryptedChapter,
                    workId = workId,
                    chapterId = chapterId,
                    userId = userId,
                    chapterTitle = title,
                    publishTime = publishTime,
                    lastModificationTime = lastModificationTime ?: EPOCH
                )
                chapterDao.updateChapterChunks(chapterChunks)
            } catch (e: IOException) {
                // TODO диалог, что не удалось сохранить
                Napier.e("", e)
            }
        }
    }

    private suspend fun ChapterTextNet.toViewModel(userId: Int): ChapterViewModel {
        return ChapterViewModel(
            title = title,
            text = decryptAES(text, keys.getHashedUserKey(userId, key))
        )
    }

    // TODO может надо обрабатывать exception?
    private suspend fun ChapterChunksHelper.FullChapterFromDb.toViewModel(): ChapterViewModel {
        // Uses the internal key, matching the encryption in saveChapterToDb.
        return  ChapterViewModel(
            title = title,
            text = decryptAES(text, keys.internalKey),
        )
    }
}
