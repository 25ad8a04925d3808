/*
 * Builds the cleared list from the user's stored library. History ids and settings go to
 * filterExcludedWorks, only EBook-format works are kept, and their ids replace the diff's cleared
 * list, while updated and deleted pass through untouched.
 */
package app.author.today.sync.sync.helpers.diff

import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.feature_history_api.data.database.HistoryItemDao
import app.author.today.sync.model.DiffModel
import app.author.today.sync.model.SettingsModel
import app.author.today.sync.sync.filterExcludedWorks
import app.author.today.sync.sync.helpers.diff.contract.DiffModifier

/**
 * Очищает активные электронные книги, кроме тех, что в истории
 */
internal class NotActiveStatusCleanerDM(
  private val userLibraryDao: UserLibraryDao,
  private val historyItemDao: HistoryItemDao,
  private val settings: SettingsModel,
  private val userId: Int,
) : DiffModifier {

  override suspend fun modify(origin: DiffModel): DiffModel {
    val idsToStay = historyItemDao.getHistoryIds(userId).toSet()

    val deleted =
      userLibraryDao.getUserWorkIds(userId)
        ?.filterExcludedWorks(settings, idsToStay)
        ?.filter { it.format == WorkFormatDb.EBook }
        ?.map { it.workId }
        .orEmpty()

    // Any earlier cleared value is overwritten rather than merged, and a null library yields an
    // empty list.
    val updatedOrigin = origin.copy(cleared = deleted)
    return updatedOrigin
  }
}
