/*
 * Narrows a diff's updated works in two steps. Works rejected by filterInactiveWorks are dropped
 * first, then only the works that filterVisibleWorks accepts are kept. Both steps use the same set
 * of history work ids.
 */
package app.author.today.sync.sync.helpers.diff

import app.author.today.feature_history_api.data.database.HistoryItemDao
import app.author.today.sync.model.DiffModel
import app.author.today.sync.model.SettingsModel
import app.author.today.sync.sync.filterInactiveWorks
import app.author.today.sync.sync.filterVisibleWorks
import app.author.today.sync.sync.helpers.diff.contract.DiffModifier

internal class ActiveStatusFilterDM(
    private val settings: SettingsModel,
    private val historyItemDao: HistoryItemDao,
    private val userId: Int,
) : DiffModifier {

    override suspend fun modify(origin: DiffModel): DiffModel {
        // Loaded on every modify call and shared by both filters.
        val historyWorkIds =
            historyItemDao.getHistoryIds(userId).toSet()

        return origin.copy(
            updated = origin.updated.filterInactiveWorks(
                historyIds = historyWorkIds
            ).filterVisibleWorks(
                settings = settings,
                historyIds = historyWorkIds,
            )
        )
    }
}
