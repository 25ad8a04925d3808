/*
 * Finds the id of the chapter after the given one that the current user may open, or null if there
 * is none. It first looks in the stored reader statistics for the work. When that gives no answer,
 * it falls back to the chapter list from the work data repository. Draft chapters count only for
 * the work's author and co-authors and for admin, moderator or editor roles.
 */
package app.author.today.reader.domain.usecases

import app.author.today.converter.toChapterInfos
import app.author.today.core_shared_entities.entity.UserRoles
import app.author.today.db.databases.reader_stats.entity.ReaderStatsWithChaptersDb
import app.author.today.db.shared_db_entities.ChapterInfoDb
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.profile.data.ProfileManager
import app.author.today.reader.data.old_reader_data_source.WorkDataRepository
import app.author.today.reader.data.repository.reader_stats.ReaderStatsHelper
import app.author.today.reader.domain.repository.ReaderStatsRepository
import app.author.today.reader.domain.usecases.contract.CheckForNewChapter

internal class CheckForNewChapterImpl(
    private val readerStatsRepository: ReaderStatsRepository,
    private val workDataRepository: WorkDataRepository,
    private val profileManager: ProfileManager,
    private val accountManager: AtAccountManager,
    private val readerStatsHelper: ReaderStatsHelper
) : CheckForNewChapter {

    override suspend fun checkForNewChapter(workId: Int, chapterId: Int): Int? {
        val userId = accountManager.userId
        val workInfo = readerStatsHelper.getWorkMetaInfo(userId, workId)
        val readerStatsWithChaptersDb = readerStatsRepository.getReaderStatsWithChapters(workId = workId)
        val isAdminOrEditor = profileManager.getProfile()?.roleSet?.any {
            it in setOf(UserRoles.ADMIN, UserRoles.MODERATOR, UserRoles.EDITOR)
        } ?: false
        // The user counts as an owner when their id equals the author or either co-author id from
        // the work meta info.
        val isBookOwner = setOf(workInfo?.authorId, workInfo?.coAuthorId, workInfo?.secondCoAuthorId).contains(userId)
        val nextId = readerStatsWithChaptersDb?.findNextChapterId(chapterId, isBookOwner, isAdminOrEditor)
        // The fallback runs when the stored statistics are absent or yield null, for example when
        // the current chapter is not among them or is already the last one.
        return nextId ?: workDataRepository.getChaptersList(work = workId).toChapterInfos(userId)
            .findNextChapterId(currentChapterId = chapterId, isBookOwner, isAdminOrEditor)
    }

    private fun ReaderStatsWithChaptersDb.findNextChapterId(
        currentChapterId: Int,
        isBookOwner: Boolean,
        isAdminOrEditor: Boolean
    ): Int? {
        return this.chapters.findNextChapterId(currentChapterId, isBookOwner, isAdminOrEditor)
    }

    private fun List<ChapterInfoDb>?.findNextChapterId(
        currentChapterId: Int,
        isBookOwner: Boolean,
        isAdminOrEditor: Boolean
    ): Int? {
        // drafts are skipped unless the user owns the work or has a staff role
        val chapters = this?.filter { !(!isBookOwner && !isAdminOrEditor && it.isDraft) }
        if (chapters.isNullOrEmpty()) return null
        // Example: with sort orders 1, 2 and 3 and the current chapter at 2, the result is the
        // chapter with order 3. With the current chapter at 3, or with an id not in the filtered
        // list, the result is null. find takes the first matching chapter in list order.
        val currentSortOrder = chapters.find { it.chapterId == currentChapterId }?.sortOrder
        val lastSortOrder = chapters.maxOf { it.sortOrder }
        return if (currentSortOrder != null && currentSortOrder < lastSortOrder) {
            chapters.find { it.sortOrder > currentSortOrder }?.chapterId
        } else null
    }
}
