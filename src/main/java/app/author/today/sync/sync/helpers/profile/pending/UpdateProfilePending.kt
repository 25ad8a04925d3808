/*
 * Queues a profile settings update for one user and later sends it to the account API. `before()`
 * removes older queued profile updates for the same user and saves the profile locally.
 * `execute()` sends notification settings, preference settings or both, depending on `updateType`.
 * Each request goes through `callNullable`, which turns a Retrofit callback into a suspending call
 * that logs the request and resumes with a result or an exception. The API and DAOs are injected
 * lazily through Koin, and `create()` builds an instance keyed by the signed-in account's user id.
 */
package app.author.today.sync.sync.helpers.profile.pending

import app.author.today.converter.toPreferencesSettingsNet
import app.author.today.converter.toUserInfoNet
import app.author.today.core.extensions.currentInstant
import app.author.today.db.databases.pending.dao.PendingDao
import app.author.today.db.databases.profile.dao.ProfileDao
import app.author.today.db.databases.profile.entity.ProfileDb
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.AccountApi
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.toServerError
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import io.github.aakira.napier.Napier
import java.io.EOFException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.datetime.Instant
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

class UpdateProfilePending(
    override val id: Int,
    val userId: Int,
    override val time: Instant,
    override val data: ProfileDb?,
    private val updateType: UpdateType = UpdateType.AllSettings
) : Pending<ProfileDb, Unit>, KoinComponent {
    /**
     * The type reports the user id, while `before()` deletes queued entries by the class's
     * qualified name.
     */
    override val type: Int get() = userId

    private val accountApi: AccountApi by inject()
    private val profileDao: ProfileDao by inject()
    private val pendingDao: PendingDao by inject()

    override suspend fun execute(): Unit? {
        // With no profile, `execute()` makes no request and returns `Unit`, so the pending counts
        // as done.
        val profile = data ?: return Unit
        when (updateType) {
            UpdateType.AllSettings -> {
                // Notifications go first; if this call throws, the preferences request is never
                // sent. Only the second call's result is returned.
                accountApi.updateNotificationSettings(profile.toUserInfoNet().notificationSettings).callNullable()
                return accountApi.updatePreferencesSettings(profile.toUserInfoNet().toPreferencesSettingsNet()).callNullable()
            }

            UpdateType.OnlyNotifications ->
                return accountApi.updateNotificationSettings(profile.toUserInfoNet().notificationSettings).callNullable()

            UpdateType.OnlyPreferences ->
                return accountApi.updatePreferencesSettings(profile.toUserInfoNet().toPreferencesSettingsNet()).callNullable()
        }
        return Unit
    }

    override suspend fun before() {
        val profile = data ?: return
        // Earlier profile pendings for this user are deleted by the class's qualified name, so only
        // this latest one stays queued; it also fixes that name as the stored type key.
        pendingDao.deleteByUserAndType(userId, UpdateProfilePending::class.qualifiedName!!)
        profileDao.insert(profile)
    }

    /**
     * Gives the exception's simple class name and at most 100 characters of its message. A null
     * message yields a string like "EOFException:null".
     */
    private fun Throwable.describe() = "${this.javaClass.simpleName}:${this.message?.take(100)}"

    // Enqueues the call and suspends until it finishes; an empty body (EOF) yields null.
    private suspend fun Call<Unit>.callNullable(): Unit? {
        // The stack trace is taken on the calling thread before suspending, so the log shows the
        // caller rather than Retrofit's callback thread.
        val st = Thread.currentThread().stackTrace
        val url = this.request().url.toString()
        return suspendCancellableCoroutine<Unit?> { continuation ->
            this.enqueue(object: Callback<Unit> {
                override fun onFailure(
                    call: Call<Unit>,
                    t: Throwable
                ) {
                    // Some server errors arrive wrapped as the cause of another throwable; they
                    // are unwrapped so the caller receives the `ServerError` itself.
                    val cause = t.cause
                    // An EOF here means an empty response body, so it is logged with code 200 and
                    // treated as success.
                    if (t is EOFException) {
                        Napier.e(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, st, 200, null))
                        continuation.resume(null)
                    }
                    else if (cause is ServerError) {
                        Napier.e(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, st, 0, cause.describe()))
                        continuation.resumeWithException(cause)
                    } else {
                        Napier.e(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, st, 0, t.describe()))
                        continuation.resumeWithException(t)
                    }
                }

                override fun onResponse(
                    call: Call<Unit>,
                    response: Response<Unit>
                ) {
                    // Successful calls are still logged through the error level, with no error
                    // text attached.
                    if (response.isSuccessful) {
                        Napier.e(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, st, response.code(), null))
                        val body = response.body()
                        (body as? WithServerErrorInside)?.let {
                            // A body can report failure inside a successful HTTP response; this
                            // resumes with an exception instead of the body.
                            if (!it.isSuccessful) {
                                continuation.resumeWithException(it.toServerError(response.code(), "${this@callNullable.request().method}: ${this@callNullable.request()
                                    .url}")
                                )
                            }
                        }
                        // The `isActive` check stops a second resume after the
                        // `resumeWithException` above, since resuming a continuation twice throws
                        // `IllegalStateException`.
                        if (continuation.isActive) continuation.resume(body)
                    } else {
                        val err = response.toServerError("${call.request().method}: ${call.request().url}")
                        Napier.e(EventManager.AuthorTodayEvent.OnApiCall.serialize(url, st, response.code(), err.describe()))
                        continuation.resumeWithException(err)
                    }
                }
            })
        }
    }

    /**
     * The companion is its own `KoinComponent` so that `create()` can resolve `AtAccountManager`
     * without an instance.
     */
    companion object: KoinComponent {
        enum class UpdateType {
            AllSettings, OnlyNotifications, OnlyPreferences
        }

        fun create(profileEntity: ProfileDb, type: UpdateType): UpdateProfilePending {
            // The current account's user id serves as both `id` and `userId`, so each user has one
            // id for this pending.
            val userId = get<AtAccountManager>().userId
            return UpdateProfilePending(
                id = userId,
                userId = userId,
                time = currentInstant,
                data = profileEntity,
                updateType = type
            )
        }
    }
}
