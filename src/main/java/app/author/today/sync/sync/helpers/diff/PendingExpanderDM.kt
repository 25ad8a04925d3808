/*
 * Appends to updated the works that sit in this user's sync queue but are missing from the diff.
 * The full stored row for each is loaded by id, and queued entries with no stored row are skipped.
 */
package app.author.today.sync.sync.helpers.diff

import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.dao.WorkToSyncDao
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.sync.model.DiffModel
import app.author.today.sync.sync.helpers.diff.contract.DiffModifier

/**
 * Дельта модификатор, который подтягивает те работы, которые оказались в очереди на синхронизацию воркера
 * но которых уже нет в изменившихся
 */
internal class PendingExpanderDM(
    private val userLibraryDao: UserLibraryDao,
    private val syncDao: WorkToSyncDao,
    private val userId: Int,
) : DiffModifier {
    override suspend fun modify(origin: DiffModel): DiffModel {
        // A set is used so each pending entry is checked without scanning the list.
        val ids = origin.updated.map { it.workId }.toSet()

        val allPending = syncDao.getWorksToSync(userId)
        val missingPending =
            allPending
                .filter { idToSync ->
                    idToSync.workId !in ids
                }

        val toAdd = mutableListOf<WorkMetaInfoDb>()

        missingPending.forEach { work ->
            val fullWorkInfo = userLibraryDao.getWorkInfo(work.workId, work.userId)
            if (fullWorkInfo != null) {
                toAdd.add(fullWorkInfo)
            }
        }

        // Added works go after the originals, so the existing order is kept. For example, updated
        // [1,2] and queue [2,3] give [1,2,3] if work 3 is stored.
        return origin.copy(updated = origin.updated + toAdd)
    }
}
