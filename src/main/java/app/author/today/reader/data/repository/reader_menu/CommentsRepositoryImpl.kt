/*
 * Looks up the current user's library record for a work in the local database and converts it into
 * the comment info shown in the reader menu.
 */
package app.author.today.reader.data.repository.reader_menu

import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.data.converters.toReaderMenuCommentInfo
import app.author.today.reader.domain.entity.ReaderMenuCommentInfo
import app.author.today.reader.domain.repository.reader_menu.CommentsRepository

class CommentsRepositoryImpl(
    private val userLibraryDao: UserLibraryDao,
    private val accountManager: AtAccountManager
) : CommentsRepository {

    override suspend fun getCommentInfo(workId: Int): ReaderMenuCommentInfo {
        // requireNotNull throws IllegalArgumentException when the work has no library record for
        // the current user; it never returns null.
        return requireNotNull(
            userLibraryDao.getWorkInfo(
                workId = workId,
                userId = accountManager.userId
            )?.toReaderMenuCommentInfo()
        )
    }

}
