/*
 * Repository that assembles a work's table of contents from local databases for the current
 * account and stores the user's chapter ordering in SharedPreferences. Loading tries the user
 * library plus reader statistics first. It then falls back to stored work details plus library
 * metadata, and throws a sync exception when neither yields data. Every lookup and the sorting key
 * use accountManager.userId, so results follow whichever account is signed in.
 */
package app.author.today.work_content_impl.data.repository

import android.content.SharedPreferences
import app.author.today.converter.getPrimaryAuthorsFromDb
import app.author.today.converter.enums.dbToWorkFormat
import app.author.today.db.databases.reader_stats.dao.ReaderStatsDao
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.word_details.dao.WorkDetailsDao
import app.author.today.db.shared_db_entities.ChapterInfoDb
import app.author.today.feature_work_content.domain.entity.ContentSorting
import app.author.today.feature_work_content.domain.entity.ReaderContentException
import app.author.today.feature_work_content.domain.entity.WorkChapter
import app.author.today.feature_work_content.domain.entity.WorkContentInfo
import app.author.today.feature_work_content.domain.repository.WorkContentRepository
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.work_content_impl.data.converter.toWorkContentInfo

internal class WorkContentRepositoryImpl(
    private val userLibraryDao: UserLibraryDao,
    private val workDetailsDao: WorkDetailsDao,
    private val readerStatsDao: ReaderStatsDao,
    private val accountManager: AtAccountManager,
    private val prefs: SharedPreferences,
) : WorkContentRepository {

    /**
     * Fallback source: chapters come from the work details row, while title, authors, cover and
     * format come from the library row. Both rows must exist or null is returned.
     */
    private suspend fun getWorkContent(workId: Int): WorkContentInfo? {
        val workDetailsDb =
            workDetailsDao.getWorkDetail(workId, accountManager.userId) ?: return null
        val workMetaInfoDb =
            userLibraryDao.getWorkInfo(workId, accountManager.userId) ?: return null
        return WorkContentInfo(
            workId = workDetailsDb.workId,
            title = workMetaInfoDb.title,
            authors = workMetaInfoDb.getPrimaryAuthorsFromDb(),
            coverURL = workMetaInfoDb.coverUrl,
            chapterList = workDetailsDb.chapters.toWorkChapters(),
            workFormat = workMetaInfoDb.format.dbToWorkFormat()
        )
    }

    /**
     * Primary source: needs both the library row and a reader stats row for this user. A missing
     * stats row yields null, so loadWorkContent moves to the fallback even when the library row
     * exists.
     */
    private suspend fun getWorkContentFromUserLibrary(workId: Int): WorkContentInfo? {
        val userWorks =
            userLibraryDao.getWorkInfo(workId, accountManager.userId) ?: return null
        val readerStats =
            readerStatsDao.getReaderStatsWithChapters(workId, accountManager.userId) ?: return null
        return userWorks.toWorkContentInfo(readerStats)
    }

    companion object

    private fun getSortingKey(): String {
        val userId = accountManager.userId
        // Example: user 42 gets the key "42_Work-Content_Sorting", so each account keeps its own
        // ordering.
        return "${userId}_" + "Work-Content_Sorting"
    }

    // Any name other than FromNewToOld's (including the default key) maps to FromOldToNew.
    private fun String.sortingFromName(): ContentSorting {
        return when (this) {
            ContentSorting.FromNewToOld.javaClass.simpleName -> ContentSorting.FromNewToOld
            else -> ContentSorting.FromOldToNew
        }
    }

    /**
     * Stores the simple class name, which is the exact string sortingFromName compares against
     * when reading back.
     */
    private fun ContentSorting.sortingToName(): String = when (this) {
        ContentSorting.FromNewToOld -> ContentSorting.FromNewToOld::class.java.simpleName
        ContentSorting.FromOldToNew -> ContentSorting.FromOldToNew::class.java.simpleName
    }

    private fun List<ChapterInfoDb>.toWorkChapters(): List<WorkChapter> {
        return map { chapterDb ->
            chapterDb.run {
                WorkChapter(
                    id = chapterId,
                    workId = workId,
                    title = title,
                    isDraft = isDraft,
                    textLength = length,
                    publishTime = publishTime,
                    lastModificationTime = lastModificationTime,
                    sortOrder = sortOrder,
                    isAvailable = isAvailable
                )
            }
        }
    }

    override suspend fun loadWorkContent(workId: Int): WorkContentInfo {
        // Library-with-stats data is preferred over work details; only when both return null is
        // SyncException thrown.
        return getWorkContentFromUserLibrary(workId) ?: getWorkContent(workId)
        ?: throw ReaderContentException.SyncException
    }

    /**
     * Read synchronously from SharedPreferences on the caller's thread under the per-user key.
     */
    override fun getContentSorting(): ContentSorting =
        (prefs.getString(getSortingKey(), "DEFAULT_KEY") ?: "DEFAULT_KEY").sortingFromName()

    override fun setContentSorting(value: ContentSorting) {
        // apply() writes to disk asynchronously, but the in-memory value is visible to the next
        // getContentSorting at once.
        prefs.edit().putString(getSortingKey(), value.sortingToName()).apply()
    }

}
