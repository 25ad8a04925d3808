/*
 * Tests that PendingManager keeps a report it could not send, and that the report adapter later
 * sends it and drops it from the in-memory pending database. The Koin module's ReportApi factory
 * reads baseUrl each time it creates an API. Pointing baseUrl at the stub server therefore makes
 * later syncs reach it, while manager keeps whatever it resolved at construction. Every request
 * carries a bearer token that the stub server issued for its first account. tearDown stops Koin
 * and the server.
 */
package app.author.today.sync

import android.app.Application
import androidx.room.Room
import app.author.today.core.gson.getGsonModule
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.db.databases.pending.database.PendingDatabase
import app.author.today.net.data.api.ReportApi
import app.author.today.net.data.api.model.report.ComplaintData
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.sync._new_sync_conceptual.common.PendingManager
import app.author.today.sync._new_sync_conceptual.common.model.Pending
import app.author.today.sync.sync.helpers.report.adapter.ReportPendingAdapterFactory
import app.author.today.sync.sync.helpers.report.pending.SendReportPending
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer

/** A report sent while offline is kept and sent by the next sync; one the server refuses stays kept. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PendingReplayTest {
    private val app = RuntimeEnvironment.getApplication()
    private val server = StubServer.start()
    private val account = server.state.accounts.first()
    private val token = server.state.issueToken(account).value
    private val dao = Room.inMemoryDatabaseBuilder(app, PendingDatabase::class.java).allowMainThreadQueries().build().pendingDao()
    /**
     * This is a var because the test later switches it to the stub server's address, and the
     * factory below reads it on every creation.
     */
    private var baseUrl = "http://127.0.0.1:1/" // nothing listens here: offline
    /**
     * The feedback callback does nothing, so the executor's user feedback has no effect during the
     * test.
     */
    private val executor = TooManyRequestsExecutor(object : TooManyRequestsExecutor.UserFeedback { override fun invoke() = Unit })

    init {
        startKoin {
            modules(getGsonModule(), module {
                single { dao }
                single { executor }
                // Because this is a factory rather than a single, each get() builds a new Retrofit
                // client with the current baseUrl.
                factory {
                    val client = OkHttpClient.Builder().addInterceptor {
                        // Adds the stub server's token to every outgoing request as a bearer
                        // Authorization header.
                        it.proceed(it.request().newBuilder().header("Authorization", "Bearer $token").build())
                    }.build()
                    Retrofit.Builder().baseUrl(baseUrl).client(client)
                        .addConverterFactory(GsonConverterFactory.create(get())).build().create(ReportApi::class.java)
                }
            })
        }
    }

    @After
    fun tearDown() {
        stopKoin()
        server.stop()
    }

    /**
     * The first argument is resolved from Koin during property initialization. The declaration
     * must therefore stay below the init block that starts Koin, because properties and init
     * blocks run in source order.
     */
    private val manager = PendingManager(KoinContextHandler.get().get(), dao, executor, AndroidResourceProvider(app), MessageManagerHolder())

    /**
     * Both reports use the account's id and a fixed creation time. The category is what the stub
     * server accepts or refuses.
     */
    private fun report(id: Int, category: String) =
        SendReportPending(id, account.id, Instant.fromEpochSeconds(1_700_000_000), ComplaintData(id, 1, category, "text", "url"))

    /**
     * Lists the ids of this account's stored pendings of this type, with the type stored under its
     * qualified class name.
     */
    private fun stored() = runBlocking { dao.getByUserAndType(account.id, SendReportPending::class.qualifiedName!!).map { it.id } }

    @Test
    fun offlineReportIsKeptAndTheNextSyncSendsItWhileARefusedOneStaysKept() = runBlocking {
        // Nothing answers on port 1, so enqueue returns a Failure and keeps the report in the
        // pending table.
        assertTrue(manager.enqueue(report(7, "spam")) is Pending.Result.Failure)
        assertEquals(listOf(7), stored())

        // baseUrl changes before the adapter is created, and the next assertions show that the
        // sync then reaches the stub server.
        baseUrl = server.baseUrl
        ReportPendingAdapterFactory.createAdapter().execute(account.id)
        // The stub server recorded exactly one complaint, with category "spam", and the sent
        // report is gone from storage.
        assertEquals(listOf("spam"), account.complaints.map { it.get("category").asString })
        assertEquals(emptyList<Int>(), stored())

        // the server refuses a report with no category: it stays stored, also after a sync
        assertTrue(manager.enqueue(report(8, "")) is Pending.Result.Failure)
        // execute throws when the server refuses the report, and runCatching turns that into a
        // failed result instead of failing the test.
        assertTrue(runCatching { ReportPendingAdapterFactory.createAdapter().execute(account.id) }.isFailure)
        assertEquals(listOf(8), stored())
    }
}
