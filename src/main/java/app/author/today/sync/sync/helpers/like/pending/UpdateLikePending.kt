/*
 * Holds a queued like or dislike of a work for the sync layer. When executed, it sends the vote to
 * the server and copies the returned counts into the locally cached library row. create builds one
 * for the logged-in account, stamped with the current time. LikePendingCreator rebuilds one from a
 * stored PendingDb row. dependencies and conflicts hand the Pending machinery the server error
 * classes it should treat each way.
 */
package app.author.today.sync.sync.helpers.like.pending

import app.author.today.core.extensions.now
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.net.data.api.WorksApi
import app.author.today.net.data.api.model.work.VoteInfoNet
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.call
import app.author.today.sync._new_sync_conceptual.common.model.Pending

import com.google.gson.annotations.SerializedName

import kotlin.reflect.KClass

import kotlinx.datetime.Instant

import org.koin.core.KoinComponent
import org.koin.core.inject

class UpdateLikePending(
    private val pendingId: Int,
    private val userId: Int,
    override val time: Instant,
    override val data: LikeInfo
) : Pending<UpdateLikePending.LikeInfo, VoteInfoNet>, KoinComponent {
    override val id: Int get() = pendingId
    override val type: Int get() = userId

    /**
     * The result of call() is asserted non-null. likeCount and voteId (0 when null) are copied
     * onto this user's cached work row together with the current time, and the row is reinserted.
     * If no such row exists, IllegalArgumentException is thrown after the server call has already
     * succeeded.
     */
    override suspend fun execute(): VoteInfoNet = worksApi.likeDislike(data.workId, data.isLiked).call()!!.also {
        userLibraryDao.getWorkInfo(data.workId, userId)?.copy(
            likeCount = it.likeCount,
            userLikeId = it.voteId ?: 0,
            likeTime = now()
        )?.let { workDb -> userLibraryDao.insert(workDb) }
            ?: throw IllegalArgumentException("Required value was null.")
    }

    override val dependencies: Set<KClass<*>> = setOf(ServerError.InternalServerError::class)
    override val conflicts: Set<KClass<*>> = setOf(
        ServerError.NotFound::class,
        ServerError.NotFoundInternalServerError::class,
        ServerError.UserIsBanned::class,
        ServerError.UserEmailNotConfirmed::class,
        ServerError.UserAccountIsDisabled::class,
        ServerError.UserIsBanned::class,
        ServerError.ForbiddenInternalServerError::class
    )
    /**
     * Resolved lazily through Koin on first access, so execute needs a running Koin context.
     */
    private val worksApi: WorksApi by inject()
    private val userLibraryDao: UserLibraryDao by inject()

    /**
     * JSON payload stored with the pending. The SerializedName keys fix the field names, so
     * renaming these properties leaves existing stored rows readable.
     */
    class LikeInfo internal constructor(
        @SerializedName("workId") val workId: Int,
        @SerializedName("isLiked") val isLiked: Boolean
    )

    companion object: KoinComponent {
        private val accountManager: AtAccountManager by inject()

        // The pending id is set to workId, the user comes from accountManager at the moment of the
        // call, and the time is now().
        fun create(workId: Int, isLiked: Boolean): UpdateLikePending {
            return UpdateLikePending(workId, accountManager.userId, now(), LikeInfo(workId, isLiked))
        }
    }
}
