/*
 * Keeps a per-user list of works the user showed interest in and serves it as a flow. Reads follow
 * the current profile, mark each row as purchased or not from the user library, and queue a
 * background update when any row is stale. Saving by id is delayed and reuses a fresh cached row
 * or library metadata when one exists, otherwise it queues a fetch worker.
 */
package app.author.today.you_are_interested_impl.data

import androidx.work.ExistingWorkPolicy
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.coroutines.exceptionHandler
import app.author.today.core.extensions.currentInstant
import app.author.today.core.outdated_cache_check.contract.OutdatedCacheCheck
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.profile.data.ProfileManager
import app.author.today.you_are_interested_api.entity.InterestingWork
import app.author.today.you_are_interested_impl.data.contract.InterestingWorksRepository
import app.author.today.you_are_interested_impl.data.db.InterestingWorkDb
import app.author.today.you_are_interested_impl.data.db.InterestingWorksDao
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

internal class InterestingWorksRepositoryImpl(
    private val dao: InterestingWorksDao,
    private val atAccountManager: AtAccountManager,
    private val profileManager: ProfileManager,
    private val workManager: RemoteWorkManager,
    private val outdatedCheck: OutdatedCacheCheck,
    private val userLibraryDao: UserLibraryDao
) : InterestingWorksRepository {

    override suspend fun removeWorkById(workId: Int) {
        // A userId of -1 means no signed-in account, so the rows are deleted by id alone;
        // otherwise the per-user DAO delete is used.
        if (atAccountManager.userId == -1) {
            dao.deleteByIds(listOf(workId))
        } else {
            dao.shadowOrRealDeleteByIdForUser(userId = atAccountManager.userId, workId)
        }
    }


    override fun deferredLoadAndSaveById(workId: Int) {
        // Runs in GlobalScope so the caller does not wait for it, and failures go to
        // exceptionHandler.
        GlobalScope.launch(exceptionHandler()) {
            delay(5000L)
            // The user id is read after the five-second delay, so it reflects the account at that
            // moment.
            val userId = atAccountManager.userId
            val currentInstant = currentInstant()
            val work = dao.findByUserAndWorkId(userId, workId)

            // A cached row is reused only if its updatedDate is not outdated relative to now.
            var workDb: InterestingWorkDb? = work?.takeIf { !outdatedCheck.isOutdated(it.updatedDate, currentInstant) }

            // Fall back to the user library metadata when no usable cached entry exists
            if (workDb == null) {
                val userLibraryMeta = userLibraryDao.getWorkInfo(workId = workId, userId = userId)
                workDb = userLibraryMeta?.let { meta ->
                    meta.dbMetaToInterestingDb(
                        userId = userId,
                        updatedDate = meta.lastModificationTime,
                        addedDate = currentInstant
                    )
                }
            }

            // Library metadata carries its own modification time, so freshness is checked again. A
            // usable row is saved with addedDate reset to now.
            if (workDb != null && !outdatedCheck.isOutdated(workDb.updatedDate, currentInstant)) {
                dao.insertAndTrim(listOf(workDb.copy(addedDate = currentInstant)))
            } else {
                val request = SaveInterestingWorkByIdWorker.createRequest(userId = atAccountManager.userId, workId = workId)
                // The name is unique per work, so workId 42 gives "SaveInterestingWork.42", and
                // REPLACE swaps any pending request for that work for this one.
                workManager.enqueueUniqueWork(
                    WORK_NAME.format(workId), ExistingWorkPolicy.REPLACE, request
                )
            }
        }
    }

    override suspend fun getInterestingWorks(): Flow<List<InterestingWork>> {
        // With no profile the id becomes -1. flatMapLatest drops the previous user's DAO flow
        // whenever the profile changes.
        return profileManager.observeProfile()
            .map { profile -> (profile?.id ?: -1) }
            .flatMapLatest { userId ->
                dao.observeWorksForUser(userId).map { entries ->
                    val currentInstant = currentInstant()
                    val workIds = entries.map { it.workId }
                    // Purchases are looked up for the listed ids on every emission, and the result
                    // is kept as a set for fast contains checks.
                    val purchasedWorks =
                        userLibraryDao.getPurchasedWorks(userId, workIds).toSet()
                    val list = entries.map { workDb ->
                        workDb.toInterestingWork(
                            isPurchased = purchasedWorks.contains(workDb.workId),
                            outdatedCheck = outdatedCheck,
                            now = currentInstant
                        )
                    }
                    // One stale entry is enough to queue a single update for the whole user, under
                    // the unformatted WORK_NAME template, replacing any pending one.
                    if (list.any { it.outdatedInfo }) {
                        val request = UpdateInterestingWorkByIdWorker.createRequest(atAccountManager.userId)
                        workManager.enqueueUniqueWork(
                            WORK_NAME, ExistingWorkPolicy.REPLACE, request
                        )
                    }
                    list
                }
            }
    }

    companion object {
        private const val WORK_NAME = "SaveInterestingWork.%d"
    }
}
