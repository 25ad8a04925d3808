/*
 * Reads and changes the current user's library status for a work. Reading looks up the user's
 * local library row and converts its stored state. Changing needs a logged-in account and does
 * nothing further if the local row already holds the requested state. Otherwise it records the
 * change as a pending offline entry, tries to push pending entries through a helper, and then
 * writes the new state into the local row. When no local row exists, it first fetches the work's
 * meta info from the server.
 */
package app.author.today.work_use_cases_impl.data

import app.author.today.converter.netToDbEntity
import app.author.today.converter.enums.dbToWorkLibraryStatus
import app.author.today.converter.enums.toDbWorkInLibraryState
import app.author.today.core.extensions.now
import app.author.today.core_shared_entities.library_statuses.WorkLibraryStatus
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.db.databases.user_library.dao.WorkWithOfflineStatusDao
import app.author.today.db.databases.user_library.entity.WorkWithOfflineStatusDb
import app.author.today.net.data.api.LibraryApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.sync.SyncController
import app.author.today.sync.sync.helpers.library.WorksInLibraryStatusUpdateHelper
import app.author.today.work_use_cases.data.WorkStatusRepository

import io.github.aakira.napier.Napier

/**
 * Both public methods wrap their work in runCatching, so errors, including the authorization
 * error, come back as a failed Result instead of being thrown.
 */
internal class WorkStatusRepositoryImpl(
    private val syncController: SyncController,
    private val accountManager: AtAccountManager,
    private val workWithOfflineStatusDao: WorkWithOfflineStatusDao,
    private val userLibraryDao: UserLibraryDao,
    private val libraryApi: LibraryApi,
    private val worksApi: WorksApi,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor,
) : WorkStatusRepository {

    // Null when the work has no local row.
    override suspend fun getStatus(workId: Int): Result<WorkLibraryStatus?> = runCatching {
        val userId = accountManager.userId
        userLibraryDao
            .getWorkInfo(workId, userId)
            ?.inLibraryState
            ?.dbToWorkLibraryStatus()
    }

    override suspend fun setStatus(workId: Int, workLibraryStatus: WorkLibraryStatus): Result<Unit> =
        runCatching { updateWorkStatus(workId, workLibraryStatus) }

    private suspend fun updateWorkStatus(
        workId: Int,
        workLibraryStatus: WorkLibraryStatus,
    ): WorkLibraryStatus {

        // The check comes before any database write, so a logged-out call leaves no pending
        // offline entry behind.
        if (!accountManager.isLoggedIn) {
            throw ServerError.AuthorizationRequired(
                message = "",
                call = "updateWorkStatus",
            )
        }

        val userId = accountManager.userId
        val dbLibraryStatus = workLibraryStatus.toDbWorkInLibraryState()
        val timeInMillis = now()
        val localInfo = userLibraryDao.getWorkInfo(workId = workId, userId = userId)
        // A missing row never matches, because null differs from any state. An equal state returns
        // here with no pending entry and no network call.
        if (localInfo?.inLibraryState == dbLibraryStatus) {
            return workLibraryStatus
        }

        val workWithOfflineStatusDb = WorkWithOfflineStatusDb(
            userId = userId,
            workId = workId,
            changedInLibraryOfflineStatus = dbLibraryStatus,
            dataOfChanging = timeInMillis
        )
        // The pending entry is stored before the push, and the helper gets the same dao, so it can
        // find this entry.
        workWithOfflineStatusDao.insert(workWithOfflineStatusDb)

        val worksInLibraryStatusUpdateHelper = WorksInLibraryStatusUpdateHelper(
            libraryApi = libraryApi,
            workWithOfflineStatusDao = workWithOfflineStatusDao,
            tooManyRequestsExecutor = tooManyRequestsExecutor
        )

        // A failed push is only logged, and the local row is still updated below.
        tryUpdateStatusSafety(worksInLibraryStatusUpdateHelper, userId)

        // The work isn't stored locally yet: load its meta info and save it with the new state
        return if (localInfo == null) {
            runCatching {
                tooManyRequestsExecutor.execute(false) {
                    // A null meta info response makes requireNotNull throw, which is handled by
                    // onFailure. The server's state is replaced by the requested one before the
                    // row is saved.
                    requireNotNull(worksApi.getMetaInfo(workId).call())
                        .netToDbEntity(userId = userId, lastSyncTime = timeInMillis)
                        .copy(inLibraryState = dbLibraryStatus)
                        .also { userLibraryDao.insert(it) }
                        .inLibraryState
                        .dbToWorkLibraryStatus()
                }
            }.onFailure {
                // On failure, a one-time sync is started and the requested status is returned as
                // if the change had succeeded.
                syncController.startOneTimeSync()
                Napier.e("", it)
            }.getOrDefault(workLibraryStatus)
        } else {
            // The existing row keeps its other fields; only the sync time and the library state
            // change.
            localInfo.copy(
                lastSyncTime = timeInMillis,
                inLibraryState = workWithOfflineStatusDb.changedInLibraryOfflineStatus
            ).also {
                userLibraryDao.insert(it)
            }.inLibraryState.dbToWorkLibraryStatus()
        }
    }

    /**
     * Swallows and logs every failure from the helper, so a network error cannot abort
     * updateWorkStatus after the pending entry is already written.
     */
    private suspend fun tryUpdateStatusSafety(
        worksInLibraryStatusUpdateHelper: WorksInLibraryStatusUpdateHelper,
        userId: Int,
    ) {
        runCatching {
            worksInLibraryStatusUpdateHelper.updatePendingWorkState(userId)
        }.onFailure {
            Napier.e("", it)
        }
    }

}
