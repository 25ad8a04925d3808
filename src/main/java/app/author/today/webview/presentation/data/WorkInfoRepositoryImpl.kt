/*
 * Answers whether a work has stored chapter chunks for the current user by counting them in the
 * chapter DAO; a null count reads as false.
 */
package app.author.today.webview.presentation.data

import app.author.today.db.databases.chapter.dao.ChapterDao
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.webview.presentation.contract.WorkInfoRepository

class WorkInfoRepositoryImpl(
    private val chapterDao: ChapterDao,
    private val accountManager: AtAccountManager
) : WorkInfoRepository {
    override suspend fun hasWorkChapters(id: Int): Boolean {
        return chapterDao.getChapterChunksByWork(
            workId = id,
            userId = accountManager.userId
        )?.let { it > 0 } ?: false
    }
}
