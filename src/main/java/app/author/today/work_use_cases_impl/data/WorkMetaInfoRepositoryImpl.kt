/*
 * Serves a work's meta info for the signed-in user from the local user library database and
 * refreshes it from the works API. Every method reads the user id from the account manager at call
 * time, so rows are scoped to whoever is signed in then; updateWorkInfo writes the rows the read
 * methods later find.
 */
package app.author.today.work_use_cases_impl.data

import app.author.today.converter.netToDbEntity
import app.author.today.converter.toDomain
import app.author.today.core.extensions.now
import app.author.today.core_shared_entities.entity.work.WorkMetaInfo
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.call
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.work_use_cases_impl.data.contract.WorkMetaInfoRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.mapNotNull

internal class WorkMetaInfoRepositoryImpl(
    private val userLibraryDao: UserLibraryDao,
    private val accountManager: AtAccountManager,
    private val worksApi: WorksApi,
    private val tooManyRequestsExecutor: TooManyRequestsExecutor
) : WorkMetaInfoRepository {

    override suspend fun getWorkMetaInfo(workIds: List<Int>): List<WorkMetaInfo> =
        userLibraryDao.getWorksWithId(
            userId = accountManager.userId,
            workIds = workIds
        ).map { it.toDomain() }

    // Loads the work's meta info from the server and stores it for the current user
    override suspend fun updateWorkInfo(workId: Int) {
        // Taken before the network call, so the stored row belongs to the user who started the
        // request.
        val currentUserId = accountManager.userId
        val response = tooManyRequestsExecutor.execute(true) {
            worksApi.getMetaInfo(workId).call()
        }
        // If the executor yields null, nothing is stored and any existing row stays.
        response?.let { userLibraryDao.insert(it.netToDbEntity(currentUserId, now())) }
    }

    override suspend fun getWorkMetaInfo(workId: Int): WorkMetaInfo? =
        userLibraryDao.getWorkInfo(
            workId = workId,
            userId = accountManager.userId
        )?.toDomain()

    /**
     * Null emissions from the DAO are dropped, so collectors only receive present entries.
     */
    override suspend fun getWorkMetaInfoFlow(workId: Int): Flow<WorkMetaInfo> =
        userLibraryDao.observeWork(
            userId = accountManager.userId,
            workId = workId
        ).mapNotNull { it?.toDomain() }
}
