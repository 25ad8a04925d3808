/*
 * Queues a change to a user's marks on one work: it applies the change locally first, sends it to
 * the server, and can undo it. The companion's create records the current marks and mark time as
 * the undo state. The pending framework then calls before, which updates the catalogue and the
 * library row. Next, execute sends the marks and stores the list the server returns. On failure,
 * rollback writes the recorded old marks back to both places. The instance's userId is captured at
 * creation and used for every library lookup afterwards.
 */
package app.author.today.sync.sync.helpers.work

import app.author.today.core.extensions.now
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.AccountApi
import app.author.today.net.data.api.model.WithServerErrorInside
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.toServerError
import app.author.today.search_catalogue_api.data.SearchCatalogueRepository
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import com.google.gson.annotations.SerializedName
import io.github.aakira.napier.Napier
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.datetime.Instant
import org.koin.core.KoinComponent
import org.koin.core.inject
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Invocation
import retrofit2.Response
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.reflect.KClass

class UpdateMarksPending(
    override val id: Int,
    private val userId: Int,
    override val time: Instant,
    override val data: Marks
) : Pending<UpdateMarksPending.Marks, List<Int>>, KoinComponent {
    val accountApi: AccountApi by inject()

    /**
     * Dependencies are injected at companion level, so create can run before any instance exists.
     */
    companion object : KoinComponent {
        private val accountManager: AtAccountManager by inject()
        private val userLibraryDao: UserLibraryDao by inject()
        private val searchRepository: SearchCatalogueRepository by inject()

        suspend fun create(
            workId: Int,
            marks: List<Int>
        ): UpdateMarksPending {
            val now = now()
            val userId = accountManager.userId
            val old = userLibraryDao.getWorkInfo(workId, accountManager.userId)
            // Old marks come from the library row, keeping only Int entries. If there is no row,
            // they come from the catalogue repository's work details, and otherwise they are an
            // empty list.
            val oldMarks = old?.marks?.filterIsInstance<Int>() ?: searchRepository.getWorkDetails(workId) ?: emptyList()

            return UpdateMarksPending(
                workId,
                userId,
                now,
                Marks(
                    workId,
                    marks,
                    oldMarks,
                    old?.markTime
                )
            )
        }
    }

    /**
     * These sets are exposed below as dependencies and conflicts, so the framework sees them as
     * error classes rather than pending types.
     */
    private val fatalErrors: Set<KClass<*>> = setOf(
        ServerError.InternalServerError::class,
    )
    private val skipErrors: Set<KClass<*>> = setOf(
        ServerError.NotFound::class,
        ServerError.NotFoundInternalServerError::class,
        ServerError.UserIsBanned::class,
        ServerError.UserEmailNotConfirmed::class,
        ServerError.UserAccountIsDisabled::class,
        ServerError.UserIsBanned::class,
        ServerError.ForbiddenInternalServerError::class,
        ServerError.InternalServerError::class,
    )

    override val dependencies: Set<KClass<*>> get() = fatalErrors
    override val conflicts: Set<KClass<*>> get() = skipErrors
    /**
     * The type is the owning user's id, not a constant.
     */
    override val type: Int get() = userId

    override suspend fun execute(): List<Int> {
        val resp = accountApi.updateWorkMarks(data.workId, data.marks)
        // The stack trace and URL are captured before suspending, because the callback runs on
        // another thread and the logs should show the caller's stack.
        val stackTrace = Thread.currentThread().stackTrace
        val url = resp.request().url.toString()
        // Sends the marks and waits for the list the server has stored
        val ids = suspendCancellableCoroutine<List<Int>> {
            resp.enqueue(object : Callback<List<Int>> {
                override fun onResponse(
                    call: Call<List<Int>>,
                    response: Response<List<Int>>
                ) {
                    when {
                        response.isSuccessful -> {
                            Napier.i(
                                EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stackTrace, response.code(), null)
                            )
                            // A 2xx response body may still carry an error. Bodies implementing
                            // WithServerErrorInside are checked for their own success flag before
                            // resuming.
                            response.body()?.let { b ->
                                if (b is WithServerErrorInside) {
                                    if (b.isSuccessful) {
                                        it.resume(b)
                                    } else it.resumeWithException(b.toServerError(response.code(), "${resp.request().method}: ${resp.request().url}"))
                                }
                                else it.resume(b)
                            } ?: run {
                                // An empty 2xx body fails with the Retrofit interface method's
                                // name. checkNotNull throws if the request has no Invocation tag.
                                val method = checkNotNull(resp.request().tag(Invocation::class.java)).method()
                                it.resumeWithException(
                                    KotlinNullPointerException(
                                        "Response from ${method.declaringClass.name}.${method.name} was null but response body type was declared as non-null"
                                    )
                                )
                            }
                        }
                        else -> {
                            // Non-2xx responses are turned into a ServerError and logged with at
                            // most 100 characters of the message.
                            val exc = response.toServerError("${call.request().method}: ${call.request().url}")
                            Napier.i(
                                EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stackTrace, response.code(), "${exc.javaClass.simpleName}:${exc.message?.take(100)}")
                            )
                            it.resumeWithException(exc)
                        }
                    }
                }

                override fun onFailure(call: Call<List<Int>>, t: Throwable) {
                    // A ServerError wrapped as the cause is unwrapped and rethrown directly. Any
                    // other failure is rethrown as it is, and both cases are logged with code 0.
                    t.cause?.let { cause ->
                        if (cause is ServerError) {
                            Napier.i(
                                EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stackTrace, 0, "${cause.javaClass.simpleName}:${cause.message?.take(100)}")
                            )
                            it.resumeWithException(cause)
                        }
                        else {
                            Napier.i(
                                EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stackTrace, 0, "${t.javaClass.simpleName}:${t.message?.take(100)}")
                            )
                            it.resumeWithException(t)
                        }
                    } ?: run {
                        Napier.i(
                            EventManager.AuthorTodayEvent.OnApiCall.serialize(url, stackTrace, 0, "${t.javaClass.simpleName}:${t.message?.take(100)}")
                        )
                        it.resumeWithException(t)
                    }
                }

            })
        }
        // The library row is reread after the network call, so changes made while suspended are
        // kept. If the work has no row, nothing is written.
        val old = userLibraryDao.getWorkInfo(data.workId, userId)
        val new = old?.copy(
            marks = data.marks,
            lastSyncTime = time,
        )
        // If the server's list differs from what was sent, the server's list is stored. For
        // example, sending [1, 3] and receiving [1, 3, 5] stores [1, 3, 5]. markTime is not
        // touched here.
        if (ids.toList() != new?.marks?.toList() && new != null)
            userLibraryDao.insert(new.copy(marks = ids, lastSyncTime = time))
        else if (new != null)
            userLibraryDao.insert(new)
        return ids
    }

    override suspend fun rollback() {
        // The catalogue is reverted even when no library row exists. Marks are passed as strings,
        // so [2, 7] becomes ["2", "7"].
        searchRepository.updateMarks(this.data.workId, this.data.oldMarks.map { it.toString() })
        val old = userLibraryDao.getWorkInfo(this.data.workId, userId) ?: return
        // Unlike before, this restores markTime to the recorded time, which may be null.
        val new = old.copy(
            marks = this.data.oldMarks,
            markTime = this.data.oldTime,
        )
        userLibraryDao.insert(new)
    }

    override suspend fun before() {
        // The new marks are applied optimistically, before the network call. In the library row
        // only lastSyncTime is changed alongside them.
        searchRepository.updateMarks(this.data.workId, this.data.marks.map { it.toString() })
        val old = userLibraryDao.getWorkInfo(this.data.workId, userId) ?: return
        val new = old.copy(
            marks = this.data.marks,
            lastSyncTime = time,
        )
        userLibraryDao.insert(new)
    }

    /**
     * This is the payload. oldMarks and oldTime carry the state captured at creation for rollback
     * and have no SerializedName annotation.
     */
    class Marks(
        @SerializedName("workId")
        val workId: Int,
        @SerializedName("marks")
        val marks: List<Int>,
        val oldMarks: List<Int>,
        val oldTime: Instant?,
    )
}
