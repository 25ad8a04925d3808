/*
 * Marks EBook works in the user's library as updated when the user has more available chapters
 * than the chapter table counts for that work. The settings barrier flags choose which library
 * states are checked. The library, chapter and reader-stats DAOs are queried in turn for one user,
 * and flagged works are merged into the diff's updated list once per workId.
 */
package app.author.today.sync.sync.helpers.diff

import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.user_library.entity.enums.WorkFormatDb
import app.author.today.db.databases.user_library.entity.enums.WorkInLibraryStateDb
import app.author.today.sync.model.DiffModel
import app.author.today.sync.model.SettingsModel
import app.author.today.sync.sync.helpers.diff.contract.DiffModifier

class ChaptersNotMatchModifier(
    private val userLibraryDao: UserLibraryDao,
    private val chaptersDao: ChapterDao,
    private val readerStatsDao: ReaderStatsDao,
    private val settingsModel: SettingsModel,
    private val userId: Int
) : DiffModifier {
    /**
     * Returns a copy of origin in which only updated can grow; deleted and cleared are carried
     * over unchanged.
     */
    override suspend fun modify(origin: DiffModel): DiffModel {
        val status = mutableListOf<WorkInLibraryStateDb>()

        if (settingsModel.finishedBarrier) status.add(WorkInLibraryStateDb.Finished)
        if (settingsModel.readingBarrier) status.add(WorkInLibraryStateDb.Reading)
        if (settingsModel.savedBarrier) status.add(WorkInLibraryStateDb.Saved)

        // With no barrier enabled there is no state to query, so all DAO calls are skipped.
        if (status.isEmpty()) return origin

        val updated = origin.updated.toMutableSet()
        // Guards by workId so a work is added at most once, even when origin already holds it as a
        // different object.
        val updatedIds = origin.updated.mapTo(mutableSetOf()) { it.workId }

        // Все работы нужного формата/состояния
        val works = userLibraryDao
            .getWorksByStatusAndFormat(
                userId = userId,
                states = status,
                format = WorkFormatDb.EBook
            )

        // Строим map workId -> work
        val worksById = works.associateBy { it.workId }

        val workIds = worksById.values.map { it.workId }

        // Общее число доступных глав по каждой работе
        val chaptersCountByWorkId: Map<Int, Int> =
            chaptersDao.getAvailableChapterCount(workIds, userId)
                .associate { it.workId to it.chaptersCount }

        // Число доступных глав пользователя по каждой работе
        val workIdToAvailableCount = mutableMapOf<Int, Int>()
        // Works with no reader-stats rows get no entry here and so are never compared below.
        readerStatsDao.getChapters(workIds, userId)
            .groupBy { it.workId }
            .forEach { (workId, userChapters) ->
                workIdToAvailableCount[workId] = userChapters.count { it.isAvailable }
            }

        // Проходим по всем работам и смотрим, не изменилось ли число доступных глав
        workIdToAvailableCount.forEach { (workId, userCount) ->
            val allCount = chaptersCountByWorkId[workId] ?: 0
            // A work missing from the chapter counts compares as 0: 12 user-available against 10
            // total, or 3 against none, flags the work, while 0 against none does not.
            if (allCount < userCount) {
                // Ищем саму работу
                val modifiedWorkDb = worksById[workId]
                if (modifiedWorkDb != null && updatedIds.add(modifiedWorkDb.workId)) {
                    // Добавляем ее в updated
                    updated.add(modifiedWorkDb)
                }
            }
        }
        return origin.copy(updated = updated.toList())
    }
}
