/*
 * Adds library works that pass the visibility filter but have not been synced since the last sync
 * time to the diff's updated list. Works whose ids are already in that list are not added again.
 */
package app.author.today.sync.sync.helpers.diff

import app.author.today.core.extensions.EPOCH
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.feature_history_api.data.database.HistoryItemDao
import app.author.today.sync.model.DiffModel
import app.author.today.sync.model.SettingsModel
import app.author.today.sync.sync.filterVisibleWorks
import app.author.today.sync.sync.helpers.diff.contract.DiffModifier
import kotlinx.datetime.Instant

class ActiveStatusButNotSyncExpanderDM(
    private val userLibraryDao: UserLibraryDao,
    private val historyItemDao: HistoryItemDao,
    private val userId: Int,
    private val settingsModel: SettingsModel,
    private val lastSyncTimeDate: Instant?,
) : DiffModifier {

    override suspend fun modify(origin: DiffModel): DiffModel {
        val allWorks = userLibraryDao.getUserWorkIds(userId)
        // With no last sync time this falls back to EPOCH, so every work stamped later than EPOCH
        // is dropped below.
        val lastSyncTime = lastSyncTimeDate ?: EPOCH

        // A work is kept only if its lastSyncTime is before lastSyncTime or equals EPOCH. With a
        // last sync at 12:00, works stamped 11:59 or EPOCH are kept and one stamped 12:05 is not.
        // A null work list from the DAO yields no additions.
        val additionalWorks = (allWorks?.let { works ->
            val historyWorkIds =
                historyItemDao.getHistoryIds(userId).toSet()
            works.filterVisibleWorks(
                settings = settingsModel,
                historyIds = historyWorkIds,
            )
        } ?: emptyList()).filterNot { it.lastSyncTime >= lastSyncTime && it.lastSyncTime != EPOCH }
            .filterNot { it.workId in origin.updated.map {
                it.workId
            } }

        return origin.copy(updated = origin.updated + additionalWorks)
    }

}
