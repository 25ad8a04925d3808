/*
 * Brings a user's updated library works up to date in local storage. It first records the whole
 * update list as pending, then downloads e-books and then audiobooks. For each e-book it merges
 * reader stats and fetches chapter texts; for each audiobook it saves chapter info and runs the
 * audiobook download callback. A work that finishes cleanly gets a new lastSyncTime and loses its
 * pending row, so any work that fails stays pending. Progress is reported after every work, and
 * network failures are turned into one of the two object exceptions, which ends the run.
 */
package app.author.today.sync.sync.helpers.work

import app.author.today.converter.netToChapterInfo
import app.author.today.converter.netToChapterInfoDb
import app.author.today.converter.netToReaderStatsPair
import app.author.today.converter.toReaderStats
import app.author.today.converter.toWorkToSync
import app.author.today.core.extensions.now
import app.author.today.core.media.glide.MemoryClassIsLow
import app.author.today.core.protocol.Keys
import app.author.today.core.protocol.decryptChapterText
import app.author.today.core.protocol.encryptAES
import app.author.today.core_shared_entities.entity.work.ChapterInfo
import app.author.today.db.databases.chapter.ChapterChunksHelper
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.dao.WorkToSyncDao
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.work.ChapterTextBatchResultNet
import app.author.today.net.data.api.model.work.WorkContentNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.net.use_cases.LocalTimeToServer
import app.author.today.sync.model.DiffModel
import app.author.today.sync.model.SyncNotificationState
import java.io.IOException
import java.net.SocketTimeoutException
import kotlin.math.max
import kotlin.math.min

/**
 * Storage, network and key objects are injected, while progress reporting, the settings check and
 * audiobook downloading come in as callbacks, so this class only orders the calls between them.
 */
internal class WorksUpdateHelper(
    private val checkSyncSettingsWasChanged: () -> Unit,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
    private val memoryClassIsLow: MemoryClassIsLow,
    private val accountManager: AtAccountManager,
    private val worksApi: WorksApi,
    private val workToSyncDao: WorkToSyncDao,
    private val userLibraryDao: UserLibraryDao,
    private val chapterDao: ChapterDao,
    private val readerStatsDao: ReaderStatsDao,
    private val notificationInfoListener: OnSyncWorkNotificationUpdated?,
    private val updateLastSyncStatus: suspend (SyncNotificationState.OnProgress, OnSyncWorkNotificationUpdated?) -> Unit,
    private val downloadAudioBook: suspend (
        workId: Int,
        userId: Int,
        downloadedBooksCount: Int,
        worksToDownloadCount: Int,
        notificationInfoListener: OnSyncWorkNotificationUpdated?
    ) -> Unit,
    private val localTimeToServer: LocalTimeToServer,
    private val keys: Keys
) {
    /**
     * Expects the work's info row to exist already and throws IllegalStateException otherwise; the
     * timestamp is written before the pending row is deleted, so a failed write leaves the work
     * pending.
     */
    private suspend fun onSuccessfulWorkSync(workId: Int, userId: Int) {
        val workInfo = userLibraryDao.getWorkInfo(workId, userId)
            ?: throw IllegalStateException("Can't find work - $workId in db after sync!")

        userLibraryDao.insert(workInfo.copy(lastSyncTime = now()))

        workToSyncDao.deleteWorkToSyncByWork(workId, userId)
    }

    private suspend fun updateChaptersInDb(
        workContent: WorkContentNet,
        chapterTextsEncrypted: List<ChapterTextBatchResultNet>,
        userId: Int
    ) {
        // Each text is decrypted with the per-chapter key, then stored encrypted with the
        // internal key.
        chapterTextsEncrypted.forEach { chapter ->
            val key = keys.getHashedUserKey(userId = userId, uuid = chapter.key)
            // Chapter text arrives encrypted with a key derived from the user id and the chapter's
            // own key field; it is decrypted here and then re-encrypted with the internal key
            // before chunking.
            val decryptedProtocolText = decryptChapterText(text = chapter.text, keyToDecryption = key)
            val bytesArray = encryptAES(data = decryptedProtocolText, key = keys.internalKey)

            // The AES bytes are split into chunk rows that carry the chapter metadata; a missing
            // modification time is replaced by the current time.
            val chapterChunks = ChapterChunksHelper.toChunks(
                bytesArray,
                workId = workContent.id,
                chapterId = chapter.id,
                userId = userId,
                chapterTitle = chapter.title,
                publishTime = chapter.publishTime,
                lastModificationTime = chapter.lastModificationTime ?: now()
            )
            chapterDao.updateChapterChunks(chapterChunks)
        }

        // Deletes every stored chapter of the work whose id is not among the available ones,
        // including any that were just written above if the server marks them unavailable.
        val acceptableChapterIds = workContent.chapters.filter { it.isAvailable }.map { it.id }
        chapterDao.removeChaptersExclude(
            workId = workContent.id,
            chapterIds = acceptableChapterIds,
            userId = userId
        )
    }

    /**
     * Stores chapter info only, without text; the audiobook loop calls this before its download
     * callback.
     */
    private suspend fun saveChapters(workContent: WorkContentNet, userId: Int) {
        val chaptersInfo = workContent.chapters.map { it.netToChapterInfoDb(userId) }
        chapterDao.insertChaptersInfo(chaptersInfo)
    }

    private suspend fun updateReaderStatsInDb(
        workContent: WorkContentNet,
        worksToUpdate: List<WorkMetaInfoDb>,
        userId: Int
    ) {
        // first() throws NoSuchElementException if no updated work has the content's id.
        val workToSync = worksToUpdate.first { it.workId == workContent.id }
        val readerStats = workToSync.toReaderStats(workContent.chapters)
        val (statsToInsert, chaptersToInsert) = readerStats.netToReaderStatsPair(userId)
        val newReaderStatsWithChapters = ReaderStatsWithChaptersDb(statsToInsert, chaptersToInsert)
        val oldReaderStatsWithChapters = readerStatsDao.getReaderStatsWithChapters(workToSync.workId, userId)
        // With no local stats, the server's stats and chapters are stored as they are.
        if (oldReaderStatsWithChapters == null) {
            readerStatsDao.insert(newReaderStatsWithChapters)
            return
        }

        val realLastReadTime = oldReaderStatsWithChapters.statsDb.lastReadTime
        val serverLastReadTime = newReaderStatsWithChapters.statsDb.lastReadTime

        // A server without a last read time never erases a local one.
        val keepLastReadTimeEmpty = serverLastReadTime == null && realLastReadTime != null
        // Local stats win when the server's last read time is earlier than the local one (converted
        // to server time); a newer server time replaces the local stats.
        val serverLastReadTimeOutdated = serverLastReadTime != null && realLastReadTime != null &&
            serverLastReadTime < localTimeToServer.toServerTime(realLastReadTime)
        val needKeepLocalStats = keepLastReadTimeEmpty || serverLastReadTimeOutdated

        // Keeping local stats means reusing the local chapter id, title, progress and last read
        // time; all other fields and the chapter list come from the server.
        val readerStatsToInsert = if (needKeepLocalStats) {
            // Если мы оставляем время последнего чтения, то оставляем и выбранную главу.
            val chapterId = if (oldReaderStatsWithChapters.statsDb.chapterId == newReaderStatsWithChapters.statsDb.chapterId) {
                // Но бывает, что работа обновилась, хоть и id главы, на которой закончил пользователь, не изменился.

                // тогда нужно пропорционально поменять прогресс последней прочитанной главы,
                // так как фактически выбранная глава же обновилась, а не какая-то другая, что логично

                val prevSyncChapterInfo = oldReaderStatsWithChapters.chapters
                    .firstOrNull { it.chapterId == newReaderStatsWithChapters.statsDb.chapterId }
                // If the old chapter list lacks the chapter, its length counts as 0, which makes
                // the rescaled progress 0.
                val prevSyncChapterLength = prevSyncChapterInfo?.length ?: 0

                val newSyncChapterInfo = newReaderStatsWithChapters.chapters
                    .firstOrNull { it.chapterId == newReaderStatsWithChapters.statsDb.chapterId }
                val newSyncChapterLength = newSyncChapterInfo?.length
                // Equal lengths, or a chapter missing from the server list, give null, and the old
                // progress is kept unchanged.
                if (newSyncChapterLength == null || newSyncChapterLength == prevSyncChapterLength) {
                    // Может, длина главы не изменилась, а она изменилась у других?
                    // Тогда тоже все верно.
                    null
                } else {
                    var chapterProgress = oldReaderStatsWithChapters.statsDb.chapterProgress

                    // простая арифметика
                    chapterProgress /= 100                   // в долях
                    chapterProgress *= prevSyncChapterLength // прочитанная длина старой главы
                    chapterProgress *= 100
                    chapterProgress /= newSyncChapterLength  // в процентах от новой главы

                    // не больше 100%
                    chapterProgress = min(chapterProgress, 100.0)

                    // и не меньше 0%
                    chapterProgress = max(chapterProgress, 0.0)

                    newReaderStatsWithChapters.statsDb.copy(chapterProgress = chapterProgress)
                }
            } else {
                null
            }

            newReaderStatsWithChapters.statsDb.copy(
                chapterId = oldReaderStatsWithChapters.statsDb.chapterId,
                chapterTitle = oldReaderStatsWithChapters.statsDb.chapterTitle,
                chapterProgress = chapterId?.chapterProgress ?: oldReaderStatsWithChapters.statsDb.chapterProgress,
                lastReadTime = oldReaderStatsWithChapters.statsDb.lastReadTime
            )
        } else {
            newReaderStatsWithChapters.statsDb
        }

        // The chapter list stored is always the server's; only the stats row may be merged.
        readerStatsDao.insert(newReaderStatsWithChapters.copy(statsDb = readerStatsToInsert))
    }

    /**
     * Returns normally only after every downloaded work is handled; the first classified network
     * failure throws and leaves later works unsynced and still pending.
     */
    suspend fun updateWorks(userId: Int, diff: DiffModel) {
        val totalWorkCount = diff.updated.size
        var syncedWorkCount = 0

        // Clearing first makes the pending list exactly the current diff's updated works.
        workToSyncDao.clearWorksToSync(userId = userId)
        workToSyncDao.insertWorksToSync(diff.updated.map { diffWorkInfo -> diffWorkInfo.toWorkToSync(toDelete = false) })

        val worksDownloader = WorksDownloader(
            api = worksApi,
            chapterDao = chapterDao,
            tooManyRequestsExecutor = tooManyRequestsExecutor,
            accountManager = accountManager,
            keys = keys,
            memoryClassIsLow = memoryClassIsLow
        )

        // Only EBook and Audiobook formats are downloaded, so works of any other format stay
        // pending.
        val ebooks = diff.updated.filter { it.format == WorkFormatDb.EBook }
        // Null entries in the successful list are dropped before processing.
        val successfulSyncedEbooks = worksDownloader.downloadManyContents(
            workIds = ebooks,
            interruptCheck = checkSyncSettingsWasChanged,
            audio = false
        ).successful.filterNotNull()
        successfulSyncedEbooks.forEach { successWorkContent ->
            updateReaderStatsInDb(
                workContent = successWorkContent,
                worksToUpdate = diff.updated,
                userId = userId
            )

            // Chapters that do not convert to e-book chapter info are left out of the text
            // download.
            val chapterInfoListEbooks = successWorkContent.chapters
                .map { chapter -> chapter.netToChapterInfo() }
                .filterIsInstance<ChapterInfo.EBookChapterInfo>()

            // The filter set holds the id of every chapter in the content.
            val chaptersWeWillDownload = successWorkContent.chapters.map { it.id }.toSet()

            val chapterDownloadResult = worksDownloader.downloadManyText(
                workId = successWorkContent.id,
                allChapters = chapterInfoListEbooks,
                chapterIdsFilter = chaptersWeWillDownload,
                userId = userId
            )

            // The counter rises even when some chapter texts failed, because it counts works
            // attempted, not works completed.
            syncedWorkCount++
            updateLastSyncStatus(
                SyncNotificationState.OnProgress(
                    totalCount = totalWorkCount,
                    syncedCount = syncedWorkCount
                ),
                notificationInfoListener
            )
            // The failed map is keyed by exceptions. All timeouts mean a slow network and any mix
            // of I/O errors means the network is down. If some failure is not an IOException,
            // nothing is thrown and the work is not marked synced, so it stays pending while the
            // loop continues.
            if (chapterDownloadResult.failed.isEmpty()) {
                onSuccessfulWorkSync(workId = successWorkContent.id, userId = userId)
            } else if (chapterDownloadResult.failed.keys.all { it is SocketTimeoutException }) {
                throw SlowNetworkOrServerNotResponseException
            } else if (chapterDownloadResult.failed.keys.all { it is IOException }) {
                throw NetworkIsDownException
            }

            // Runs after each work, so a settings change is noticed between works.
            checkSyncSettingsWasChanged()
        }


        val audiobooks = diff.updated.filter { it.format == WorkFormatDb.Audiobook }
        val successfulSyncedAudioBooks = worksDownloader.downloadManyContents(
            workIds = audiobooks,
            interruptCheck = checkSyncSettingsWasChanged,
            audio = true
        ).successful.filterNotNull()
        successfulSyncedAudioBooks.forEach { successWorkContent ->
            saveChapters(workContent = successWorkContent, userId = userId)
            // Without a listener, the audiobook download is skipped, exceptionOrNull stays null,
            // and the work is still marked synced below.
            val listener = notificationInfoListener
            val exceptionOrNull = when {
                listener != null -> try {
                    // В этой функции грузятся все главы аудиокниги.
                    downloadAudioBook(
                        successWorkContent.id,
                        userId,
                        syncedWorkCount,
                        totalWorkCount,
                        listener
                    )
                    null
                } catch (e: Exception) {
                    e
                }
                else -> null
            }

            // Progress is reported before any rethrow, so a failed audiobook still counts.
            syncedWorkCount++
            updateLastSyncStatus(
                SyncNotificationState.OnProgress(
                    totalCount = totalWorkCount,
                    syncedCount = syncedWorkCount
                ),
                notificationInfoListener
            )
            // The SocketTimeoutException case must come first because it is a subclass of
            // IOException; any other exception is rethrown unchanged.
            when {
                exceptionOrNull is SocketTimeoutException -> throw SlowNetworkOrServerNotResponseException
                exceptionOrNull is IOException -> throw NetworkIsDownException
                exceptionOrNull != null -> throw exceptionOrNull
            }
            onSuccessfulWorkSync(workId = successWorkContent.id, userId = userId)

            checkSyncSettingsWasChanged()
        }
    }

    /**
     * Both exceptions are single shared instances, so their stack traces come from when each
     * object was first created, not from where they are thrown.
     */
    object SlowNetworkOrServerNotResponseException : Exception()

    object NetworkIsDownException : Exception()
}
