/*
 * Runs HideRepositoryImpl against in-memory Room databases and fake network and account objects.
 * FakeHideApi answers every set call through FakeCall, which either fails with the configured
 * throwable or records a line in sent. That lets a test cut the network and read back exactly what
 * went out. The offline tables of hidden authors and series hold pending changes. One test checks
 * that a failed request leaves a row there and updates the work details; another checks that
 * syncHidden sends the rows and empties the tables. FakeAccount decides whether the user counts as
 * signed in.
 */
package app.author.today.hide_use_cases_impl

import androidx.room.Room
import app.author.today.core.gson.getGsonModule
import app.author.today.db.DatabasesTest.Companion.USER
import app.author.today.db.DatabasesTest.Companion.sample
import app.author.today.db.databases.user_library.database.UserLibraryDatabase
import app.author.today.db.databases.user_library.entity.HiddenAuthorsOfflineDb
import app.author.today.db.databases.user_library.entity.HiddenSeriesOfflineDb
import app.author.today.db.databases.user_library.entity.WorkMetaInfoDb
import app.author.today.db.databases.word_details.database.WorkDetailsDatabase
import app.author.today.db.databases.word_details.entity.WorkDetailsDb
import app.author.today.hide_use_cases_impl.data.HideRepositoryImpl
import app.author.today.net.data.api.HideApi
import app.author.today.net.data.api.model.hide.HiddenAuthors
import app.author.today.net.data.api.model.hide.HiddenSeries
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.exception.ServerError
import app.author.today.net.processing.TooManyRequestsExecutor
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import okhttp3.Request
import okio.Timeout
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * Hiding authors and series: a change made while offline is kept and shown at once, and syncHidden
 * sends the kept changes later.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class HideRepositoryTest {

    /**
     * In-memory and built per test instance, so each test starts with empty tables. Main-thread
     * queries are allowed because the runBlocking tests call the DAOs directly on the test thread.
     */
    private val library = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), UserLibraryDatabase::class.java)
        .allowMainThreadQueries().build()
    private val details = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), WorkDetailsDatabase::class.java)
        .allowMainThreadQueries().build()
    private val api = FakeHideApi()
    private val account = FakeAccount()
    /**
     * The repository gets the same DAO instances the assertions read, so rows it writes are
     * checked directly. The executor's user feedback does nothing.
     */
    private val repository = HideRepositoryImpl(
        TooManyRequestsExecutor(object : TooManyRequestsExecutor.UserFeedback { override fun invoke() = Unit }),
        api, details.workDetailsDao(), library.getUserLibraryDao(), library.getHideAuthorsOfflineDao(),
        library.getHideSeriesOfflineDao(), account,
    )

    @Before
    fun setUp() {
        // Only the Gson module is registered. It is started for every test and stopped in
        // tearDown, because Koin's context is global.
        startKoin { modules(getGsonModule()) }
    }

    @After
    fun tearDown() {
        // Databases are closed and Koin stopped, so the next test does not meet an already started
        // context.
        library.close()
        details.close()
        stopKoin()
    }

    @Test
    fun hidingAnAuthorOfflineKeepsTheChangeAndMarksTheirWorks() = runBlocking {
        library.getUserLibraryDao().insertAll(listOf(work(1, authorId = 7), work(2, authorId = 8)))
        details.workDetailsDao().insertWorkDetailsList(listOf(details(1), details(2)))
        // From here every set call fails through onFailure, so the hide request never succeeds.
        api.failure = IOException("offline")

        // The call returns without throwing although the request fails; the assertions below show
        // the change is kept instead.
        repository.hideAuthorsById(listOf(7), hide = true)

        // The kept row is (USER, 7, true). Work 1, by author 7, is marked hidden; work 2, by
        // author 8, is not, so only the hidden author's works change.
        assertEquals(listOf(HiddenAuthorsOfflineDb(USER, 7, true)), library.getHideAuthorsOfflineDao().getHiddenAuthors(USER))
        assertEquals(true, details.workDetailsDao().getWorkDetail(1, USER)!!.isAuthorHidden)
        assertEquals(false, details.workDetailsDao().getWorkDetail(2, USER)!!.isAuthorHidden)
    }

    @Test
    fun syncHiddenSendsTheKeptChangesAndForgetsThem() = runBlocking {
        // Pending rows are inserted directly. No failure is set on the API, so each call succeeds
        // and records its line in sent.
        library.getHideAuthorsOfflineDao().insertHiddenAuthors(listOf(HiddenAuthorsOfflineDb(USER, 7, true)))
        library.getHideSeriesOfflineDao().insertHiddenSeries(listOf(HiddenSeriesOfflineDb(USER, 3, false)))

        repository.syncHidden()

        // deleted = true takes a series off the hidden list, false puts an author on it.
        assertEquals(listOf("authors [7] deleted=false", "series [3] deleted=true"), api.sent)
        // Each successful send removes its rows, leaving both offline tables empty for USER.
        assertEquals(emptyList<HiddenAuthorsOfflineDb>(), library.getHideAuthorsOfflineDao().getHiddenAuthors(USER))
        assertEquals(emptyList<HiddenSeriesOfflineDb>(), library.getHideSeriesOfflineDao().getHiddenSeries(USER))
    }

    /**
     * The test passes only if the call throws ServerError.AuthorizationRequired; runBlocking
     * rethrows it out of the coroutine.
     */
    @Test(expected = ServerError.AuthorizationRequired::class)
    fun hidingNeedsASignedInUser() = runBlocking {
        account.isLoggedIn = false
        repository.hideSeriesById(listOf(3), hide = true)
    }

    /**
     * sample gives a filled entity; the copy fixes user, work and author ids, and clears
     * lastChapterId and marks.
     */
    private fun work(workId: Int, authorId: Int) = sample(WorkMetaInfoDb::class.java)
        .copy(userId = USER, workId = workId, authorId = authorId, lastChapterId = null, marks = emptyList<Int>())

    /**
     * A details row for USER, so getWorkDetail(workId, USER) finds it later.
     */
    private fun details(workId: Int) = sample(WorkDetailsDb::class.java).copy(userId = USER, workId = workId, linkedWork = null)

    private class FakeHideApi : HideApi {
        var failure: Throwable? = null
        val sent = mutableListOf<String>()

        // The line is recorded only on success, inside FakeCall, so sent lists the successful
        // calls in the order they were made.
        override fun setAuthors(authors: List<Int>, deleted: Boolean): Call<Unit> =
            FakeCall(failure) { sent += "authors $authors deleted=$deleted" }

        override fun setSeries(series: List<Int>, deleted: Boolean): Call<Unit> =
            FakeCall(failure) { sent += "series $series deleted=$deleted" }

        // These two fail if called; the hide paths tested here only use the set calls.
        override fun getAuthors(page: Int, pageSize: Int): Call<HiddenAuthors> = error("not used")
        override fun getSeries(page: Int, pageSize: Int): Call<HiddenSeries> = error("not used")
    }

    /**
     * Answers only through enqueue, synchronously on the calling thread. A set failure always
     * wins; otherwise onSuccess runs just before the success response is delivered.
     */
    private class FakeCall(private val failure: Throwable?, private val onSuccess: () -> Unit) : Call<Unit> {
        override fun enqueue(callback: Callback<Unit>) {
            if (failure != null) callback.onFailure(this, failure)
            else callback.onResponse(this, Response.success(Unit.also { onSuccess() }))
        }

        /**
         * A fixed request, returned whenever the call's request is read.
         */
        override fun request(): Request = Request.Builder().url("https://api.test/v1/hide").build()
        override fun execute(): Response<Unit> = error("not used")
        override fun isExecuted() = false
        override fun cancel() = Unit
        override fun isCanceled() = false
        /**
         * Returns this, so a clone shares the same failure and success action.
         */
        override fun clone(): Call<Unit> = this
        override fun timeout(): Timeout = Timeout.NONE
    }
}

/** A signed-in user [USER] unless isLoggedIn is set to false. */
internal class FakeAccount : AtAccountManager {
    /**
     * The same USER as the database rows, so queries for the signed-in user find them.
     */
    override val userId = USER
    override var isLoggedIn = true
    override val login = "reader"
    /**
     * Always emits true, whatever isLoggedIn is set to.
     */
    override val loggedInFlow: Flow<Boolean> = flowOf(true)
    /**
     * refresh succeeds with an empty string; saveSession and logout do nothing.
     */
    override suspend fun refresh(): Result<String> = Result.success("")
    override suspend fun saveSession(
        login: String, token: String, userId: Int, authorizationCookie: Pair<String, Instant?>?, expires: Instant?,
    ) = Unit

    override fun logout() = Unit
}
