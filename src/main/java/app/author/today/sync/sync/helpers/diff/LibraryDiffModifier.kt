/*
 * Narrows a diff against the user's stored library. Incoming updated works are matched to stored
 * rows by workId, and only works that are new or have changed stay in updated. Each stored row
 * that finds a match is removed from a working copy. Whatever remains in that copy becomes the
 * deleted ids, so stored works that did not arrive are marked for removal.
 */
package app.author.today.sync.sync.helpers.diff

import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.sync.model.DiffModel
import app.author.today.sync.sync.helpers.diff.contract.DiffModifier

/**
 * Дельта модификатор, который оставляет в обновлённых только изменившиеся работы,
 * а работы библиотеки, которых нет среди пришедших, помечает к удалению
 */
internal class LibraryDiffModifier(
    private val userLibraryDao: UserLibraryDao,
    private val userId: Int,
) : DiffModifier {
    /**
     * A work counts as unchanged only if no stored timestamp is older than the incoming one and
     * the status, purchase flag, text length and last-read length all match; a null
     * addedToLibraryTime counts as 0. For example, a stored lastUpdateTime of 100 against an
     * incoming 120 makes it changed.
     */
    private fun hasChanged(oldWorkDb: WorkMetaInfoDb, newWorkDb: WorkMetaInfoDb): Boolean {
        val conditions = oldWorkDb.lastUpdateTime >= newWorkDb.lastUpdateTime &&
                oldWorkDb.lastModificationTime >= newWorkDb.lastModificationTime &&
                oldWorkDb.lastSyncTime >= newWorkDb.lastUpdateTime &&
                (oldWorkDb.addedToLibraryTime?.toEpochMilliseconds() ?: 0L) >= (newWorkDb.addedToLibraryTime?.toEpochMilliseconds()
                    ?: 0L) &&
                oldWorkDb.status == newWorkDb.status &&
                oldWorkDb.isPurchased == newWorkDb.isPurchased &&
                oldWorkDb.textLength == newWorkDb.textLength &&
                oldWorkDb.textLengthLastRead == newWorkDb.textLengthLastRead

        return !conditions
    }

    override suspend fun modify(origin: DiffModel): DiffModel {
        val newWorks: List<WorkMetaInfoDb> = origin.updated
        // A null from the dao is treated as an empty library, so every incoming work is kept and
        // nothing is deleted.
        val oldWorks: MutableList<WorkMetaInfoDb> = userLibraryDao.getUserWorkIds(userId)?.toMutableList() ?: mutableListOf()

        val changed = mutableListOf<WorkMetaInfoDb>()
        val deleted = mutableListOf<Int>()

        for (newWork in newWorks) {
            val oldWorkDb = oldWorks.firstOrNull { oldWork -> oldWork.workId == newWork.workId }
            if (oldWorkDb == null) {
                changed.add(newWork)
                continue
            }

            // The matched stored row is removed in both branches so it can never end up in
            // deleted.
            if (hasChanged(oldWorkDb, newWork)) {
                changed.add(newWork)
                oldWorks.remove(oldWorkDb)
            } else {
                oldWorks.remove(oldWorkDb)
            }
        }


        deleted.addAll(oldWorks.map { work -> work.workId })

        return origin.copy(updated = changed, deleted = deleted)
    }
}
