/*
 * Reads and changes the current account's like on a work, using the locally stored work meta info.
 * getLike reads only that stored row. setLike wraps updateLike in a Result. updateLike checks
 * login, tracks an analytics event if the row exists, enqueues an UpdateLikePending, and writes
 * the outcome back to the row. Both paths use accountId, so they target whichever user is signed
 * in at the moment of the call.
 */
package app.author.today.work_use_cases_impl.data

import app.author.today.converter.toDomain
import app.author.today.converter.toWorkEventInfo
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.core_shared_entities.entity.work.WorkLikeInfo
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.sync._new_sync_conceptual.common.PendingManager
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import app.author.today.sync.sync.helpers.like.pending.UpdateLikePending
import app.author.today.work_use_cases.data.WorkLikeRepository
import app.author.today.work_use_cases_impl.R

class WorkLikeRepositoryImpl(
    private val userLibraryDao: UserLibraryDao,
    private val accountManager: AtAccountManager,
    private val pendingManager: PendingManager,
    private val eventManager: EventManager,
    private val resourceProvider: ResourceProvider,
) : WorkLikeRepository {

    /**
     * This value is read from the account manager on every access, so it always reflects the
     * account active at that moment.
     */
    private val accountId: Int get() = accountManager.userId

    // Fails with IllegalArgumentException when no stored info exists for this work and account.
    override suspend fun getLike(workId: Int): Result<Boolean> = runCatching {
        requireNotNull(
            userLibraryDao.getWorkInfo(
                workId = workId,
                userId = accountId
            )?.toWorkLikeInfo()
        ).isLiked
    }

    /**
     * Any exception, including AuthorizationRequired and conflict errors, becomes a failed Result.
     * The WorkLikeInfo that updateLike returns is discarded.
     */
    override suspend fun setLike(workId: Int, isLiked: Boolean): Result<Unit> = runCatching { updateLike(workId, isLiked) }

    // Null when the work has no stored info: the like is sent all the same.
    private suspend fun updateLike(workId: Int, isLiked: Boolean): WorkLikeInfo? {
        if (accountManager.isLoggedIn.not()) {
            throw ServerError.AuthorizationRequired(
                message = resourceProvider.getString(R.string.auth_required),
                call = "setLike"
            )
        }

        // This row, read before enqueueing, is the base that both result branches update. Without
        // it, neither branch writes anything.
        val workMetaInfoDb = userLibraryDao.getWorkInfo(workId, accountId)
        // The analytics event is sent only when the work has stored info.
        workMetaInfoDb?.let {
            eventManager.trackEvent(
                EventManager.AuthorTodayEvent.OnLike(
                    isLiked = isLiked,
                    workEventInfo = it.toDomain().toWorkEventInfo()
                )
            )
        }
        val pending = UpdateLikePending.create(
            workId = workId,
            isLiked = isLiked
        )

        return when (val result = pendingManager.enqueue(pending)) {
            is Pending.Result.Failure -> {
                // Errors whose class is listed in the pending's conflicts propagate, and setLike
                // turns them into a failed Result.
                if (result.error::class in pending.conflicts) {
                    throw result.error
                } else {
                    // Apply the like locally until the pending request is synced
                    workMetaInfoDb?.let { workInfo ->
                        val updatedDbInfo = workInfo.copy(
                            userLikeId = if (isLiked) 1 else 0,
                            likeCount = if (isLiked) workInfo.likeCount.inc() else workInfo.likeCount.dec(),
                        )
                        // Example: a stored likeCount of 10 becomes 11 with userLikeId 1 when
                        // liking, and 9 with userLikeId 0 when unliking. The count moves by one
                        // per call, whatever userLikeId was before.
                        userLibraryDao.insert(work = updatedDbInfo)
                        updatedDbInfo.toWorkLikeInfo()
                    }
                }
            }

            is Pending.Result.Success -> {
                // A null voteId is stored as 0, which toWorkLikeInfo reads as not liked. With no
                // stored row, nothing is written and null is returned.
                val voteInfoNet = result.data
                // Takes the server's vote id and count and stores them, as the failure path does.
                workMetaInfoDb?.copy(
                    userLikeId = voteInfoNet.voteId ?: 0,
                    likeCount = voteInfoNet.likeCount
                )?.also { userLibraryDao.insert(work = it) }?.toWorkLikeInfo()
            }
        }
    }
}
