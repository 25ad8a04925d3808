/*
 * Adjusts a sync diff so that works still in the user's reading history are not deleted locally.
 * Deleted ids that are not in the history stay deleted, and their cover files are passed to
 * PersistenceCacheImagesWorker. Deleted ids that are in the history become updates with library
 * state None. Meta info for history and updated ids is then fetched from WorksApi, and only works
 * whose remote lastUpdateTime is newer than the stored one are added to the updated list.
 */
package app.author.today.sync.sync.helpers.diff

import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.converter.netToDbEntity
import app.author.today.core.media.PersistenceCacheImagesWorker
import app.author.today.core.media.contract.WorkCoverFile
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.feature_history_api.data.database.HistoryItemDao
import app.author.today.net.data.api.WorksApi
import app.author.today.net.exception.call
import app.author.today.sync.model.DiffModel
import app.author.today.sync.sync.helpers.diff.contract.DiffModifier
import kotlinx.datetime.Instant

internal class HistoryNotDeleteFilterDF(
    private val userLibraryDao: UserLibraryDao,
    private val historyItemDao: HistoryItemDao,
    private val workCoverFile: WorkCoverFile,
    private val workManager: RemoteWorkManager,
    private val worksApi: WorksApi,
    private val lastSyncTimeDate: Instant,
    private val userId: Int
) : DiffModifier {
    override suspend fun modify(origin: DiffModel): DiffModel {
        // The set of work ids in this user's history decides, for each deleted id, whether the
        // work is removed or kept.
        val historyUnLockIds = historyItemDao
            .getHistory(userId)
            .map { it.workId }
            .toSet()

        val deleteWithoutNotAssociatedWithFb = mutableListOf<Int>()
        val addInUpdate = mutableListOf<WorkMetaInfoDb>()

        // Works still present in the history are kept, only detached from the library
        origin.deleted.forEach { id ->
            if (id !in historyUnLockIds) {
                deleteWithoutNotAssociatedWithFb += id
            } else {
                // If no stored row exists for the work, nothing is added, so the id drops out of
                // both the deleted and updated lists.
                userLibraryDao.getWorkInfo(id, userId)
                    ?.let { db ->
                        addInUpdate += db.copy(
                            inLibraryState = WorkInLibraryStateDb.None,
                        )
                    }
            }
        }

        // Only the covers of works that remain deleted are handed to the worker.
        PersistenceCacheImagesWorker.enqueueFiles(
            workManager,
            deleteWithoutNotAssociatedWithFb.map(workCoverFile::getCoverFile)
        )

        val updatedId = origin.updated.map { it.workId }.toSet()

        // Union of the two sets, so shared ids appear once: history {1,2} and updated {2,3} give
        // 1,2,3.
        val forUpdate = (historyUnLockIds + updatedId).toList()

        // With no ids to query, the database and network calls are skipped.
        if (forUpdate.isEmpty()) {
            return origin.copy(
                deleted = deleteWithoutNotAssociatedWithFb,
                updated = origin.updated + addInUpdate
            )
        }

        val libData = userLibraryDao
            .getWorksWithId(
                userId = userId,
                workIds = forUpdate
            )

        val libDataById = libData
            .associateBy { it.workId }

        val meta = worksApi.getMetaInfo(forUpdate).call()
        // An item is kept only if its remote time is non-null and either there is no local row or
        // the remote time is strictly later, so equal times are dropped.
        val metaUpdateById = meta
            .filter { w ->
                val metaLasUpdateTime = w.data?.lastUpdateTime
                val lar = libDataById[w.id]?.lastUpdateTime
                metaLasUpdateTime != null
                        && (lar == null || metaLasUpdateTime > lar)
            }
            .mapNotNull { w ->
                w.data?.let {
                    it.netToDbEntity(
                        userId = userId,
                        lastSyncTime = lastSyncTimeDate
                    )
                }
            }

        return origin.copy(
            deleted = deleteWithoutNotAssociatedWithFb,
            updated = origin.updated + addInUpdate + metaUpdateById
        )
    }
}
