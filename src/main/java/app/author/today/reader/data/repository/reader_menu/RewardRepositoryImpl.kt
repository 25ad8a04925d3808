/*
 * Looks up the current user's library record for a work in the local database and converts it into
 * the reward info shown in the reader menu.
 */
package app.author.today.reader.data.repository.reader_menu

import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.reader.data.converters.toReaderMenuRewardInfo
import app.author.today.reader.domain.entity.ReaderMenuRewardInfo
import app.author.today.reader.domain.repository.reader_menu.RewardRepository

class RewardRepositoryImpl(
    private val userLibraryDao: UserLibraryDao,
    private val accountManager: AtAccountManager
) : RewardRepository {

    override suspend fun getRewardInfo(workId: Int): ReaderMenuRewardInfo {
        // A missing record makes requireNotNull throw IllegalArgumentException, so callers either
        // get a value or an exception.
        return requireNotNull(
            userLibraryDao.getWorkInfo(
                workId = workId,
                userId = accountManager.userId
            )?.toReaderMenuRewardInfo()
        )
    }

}
