/*
 * Keeps each user's reading history in a local table and keeps cached cover images in step with
 * it. Saving queues the item's cover for the image worker, inserts the row, then trims that user's
 * history. Deleting queues the cover file and then removes the row. The history flow follows
 * profile changes and shows only rows that have chapter info for the current user.
 */
package app.author.today.history.data.repository

import androidx.work.multiprocess.RemoteWorkManager

import app.author.today.core.media.PersistenceCacheImagesWorker
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.core_shared_entities.entity.history.HistoryItem
import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.feature_history_api.data.converter.toHistoryItem
import app.author.today.feature_history_api.data.converter.toHistoryItemDb
import app.author.today.feature_history_api.data.database.HistoryItemDao
import app.author.today.feature_history_api.data.repository.HistoryManager
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.profile.data.ProfileManager

import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map

internal class HistoryManagerImpl(
    private val accountManager: AtAccountManager,
    private val profileManager: ProfileManager,
    private val historyMetaInfoItemDao: HistoryItemDao,
    private val chapterDao: ChapterDao,
    private val workManager: RemoteWorkManager,
    private val workCoverFile: WorkCoverFile,
) : HistoryManager {

    /**
     * Steps run in a fixed order: cover work is queued first, then the insert, and cropToSize runs
     * last so it sees the new row.
     */
    override suspend fun saveHistoryItem(historyItem: HistoryItem) {
        val currentCacheFile = workCoverFile.getCoverFile(historyItem.workId)
        val currentCacheFileUrl = historyItem.coverUrl

        // The covers of the works already in this user's history are listed with no URL.
        val cachedFiles = historyMetaInfoItemDao.getHistoryIds(userId = historyItem.userId)
            .map { workId -> workCoverFile.getCoverFile(workId) }

        // The current cover comes first, paired with its URL. For example, if history holds works
        // 5 and 7 and work 9 is saved with URL u, the list is (u, cover9), (null, cover5), (null,
        // cover7), and only (u, cover9) survives the filter below.
        val newCachedFilesUrls = buildList {
            add(currentCacheFileUrl to currentCacheFile)
            addAll(
                elements = cachedFiles.map { null to it },
            )
        }

        // The worker deletes a file paired with no URL, so only covers with a URL are sent to it.
        PersistenceCacheImagesWorker.enqueueImages(
            workManager = workManager,
            images = newCachedFilesUrls.mapNotNull { (url, file) -> url?.let { it to file } },
        )

        val historyItemDb = historyItem.toHistoryItemDb()

        historyMetaInfoItemDao.insertHistoryItem(
            historyItemMetaInfo = historyItemDb,
        )

        historyMetaInfoItemDao.cropToSize(
            userId = historyItem.userId,
        )
    }

    @OptIn(ExperimentalCoroutinesApi::class)
    override suspend fun getHistoryFlow(
        count: Int,
    ): Flow<List<HistoryItem>> {
        // flatMapLatest cancels the previous user's query each time the profile emits, and
        // accountManager.userId is read again at each emission.
        return profileManager.observeProfile()
            .map { accountManager.userId }
            .flatMapLatest { userId ->
                historyMetaInfoItemDao.getHistoryFlow(
                    userId = userId,
                    count = count,
                )
            }
            .flatMapLatest { historyItems ->
                chapterDao.observeChapterInfos(
                    userId = accountManager.userId,
                    workIds = historyItems.map { it.workId },
                ).map { profileChapterInfo ->
                    val existingMap = profileChapterInfo
                        .toHashSet()

                    // Keeps the DAO's order and drops any history row whose workId is not in the
                    // set from the latest chapter-info emission.
                    historyItems.filter { existingMap.contains(it.workId) }
                        .map { it.toHistoryItem() }
                }
            }
    }

    override suspend fun deleteHistoryItem(
        userId: Int,
        workId: Int,
    ) {
        // Only the file is passed, with no URL. The row is deleted after the cover is queued.
        PersistenceCacheImagesWorker.enqueueFiles(
            workManager = workManager,
            files = listOf(workCoverFile.getCoverFile(workId)),
        )
        historyMetaInfoItemDao.deleteByWorkId(
            userId = userId,
            workId = workId,
        )
    }
}
