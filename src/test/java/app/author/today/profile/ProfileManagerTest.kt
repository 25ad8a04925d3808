/*
 * Checks ProfileManagerImpl against an in-memory Room ProfileDatabase, a FakeAccount's login state
 * and a WebPushEnabledDao backed by SharedPreferences. refreshProfile reads the stored row for
 * USER and sets its notification settings' web-push flag from the preferences; getProfile then
 * returns that same profile. A logged-out account gives null from both methods, and an empty table
 * makes refreshProfile throw ProfileNotSyncException. The last test wires
 * NotificationSettingsManagerImpl through Koin to an AccountApi aimed at an address nothing
 * listens on, so saving settings has to fail.
 */
package app.author.today.profile

import android.content.Context
import androidx.room.Room
import app.author.today.core.gson.getGsonModule
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.db.DatabasesTest.Companion.USER
import app.author.today.db.DatabasesTest.Companion.sample
import app.author.today.db.databases.profile.database.ProfileDatabase
import app.author.today.db.databases.profile.entity.ProfileDb
import app.author.today.db.databases.profile.prefs.WebPushEnabledDao
import app.author.today.hide_use_cases_impl.FakeAccount
import app.author.today.net.processing.TooManyRequestsExecutor
import app.author.today.profile.data.exception.ProfileNotSyncException
import app.author.today.profile.data.impl.ProfileManagerImpl
import app.author.today.db.databases.pending.database.PendingDatabase
import app.author.today.firebase_analytics_api.EventManager
import app.author.today.net.data.api.AccountApi
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.profile.data.impl.NotificationSettingsManagerImpl
import app.author.today.sync._new_sync_conceptual.common.PendingManager
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import kotlinx.coroutines.runBlocking
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The current user's profile: read from the database, absent when logged out, and an unsynced profile is an error. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class ProfileManagerTest {
    /**
     * These fields are built when JUnit creates the instance, before setUp starts Koin, so none of
     * these constructors may resolve anything from Koin.
     */
    private val app = RuntimeEnvironment.getApplication()
    /**
     * runBlocking runs the DAO calls on the test thread, which Robolectric treats as the main
     * thread; Room refuses queries there unless allowMainThreadQueries is set.
     */
    private val dao = Room.inMemoryDatabaseBuilder(app, ProfileDatabase::class.java).allowMainThreadQueries().build().profileDao()
    private val account = FakeAccount()
    /**
     * A preferences file named for this test keeps the flag apart from other preferences.
     */
    private val webPush = WebPushEnabledDao(app.getSharedPreferences("profile-test", Context.MODE_PRIVATE))
    /**
     * The TooManyRequestsExecutor gets a UserFeedback that does nothing, so a rate-limit answer
     * produces no visible feedback.
     */
    private val manager = ProfileManagerImpl(
        dao, account, webPush,
        TooManyRequestsExecutor(object : TooManyRequestsExecutor.UserFeedback { override fun invoke() = Unit }),
        MessageManagerHolder(), AndroidResourceProvider(app),
    )

    @Before
    fun setUp() {
        // Koin holds only the Gson module for these tests; stopKoin in tearDown lets the next test
        // start it again.
        startKoin { modules(getGsonModule()) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun storedProfileIsReturnedWithTheWebPushFlagAndDroppedOnLogout() = runBlocking {
        // sample fills the other fields of the ProfileDb; only id, time and userName are set here.
        dao.insert(sample(ProfileDb::class.java).copy(id = USER, time = Instant.fromEpochSeconds(1), userName = "reader"))
        // The flag is set to false so the assertion shows it comes from the preferences and not
        // from the row.
        webPush.webPushEnabled = false

        val profile = manager.refreshProfile()!!
        assertEquals("reader", profile.userName)
        assertFalse(profile.notificationSettings.webPushEnabled)
        // getProfile returns the profile the last refreshProfile produced.
        assertEquals(profile, manager.getProfile())

        // The row stays in the table, yet logging out makes both methods return null.
        account.isLoggedIn = false
        assertNull(manager.refreshProfile())
        assertNull(manager.getProfile())
    }

    @Test
    fun aProfileThatCannotBeSyncedFailsAndLeavesTheManagerUsable() = runBlocking {
        // Nothing is stored and the sync cannot run here, so the profile is reported as not synced.
        assertTrue(runCatching { manager.refreshProfile() }.exceptionOrNull() is ProfileNotSyncException)

        // After the failure, storing a row is enough for the next refresh to succeed, so the
        // exception leaves no state that blocks later reads.
        dao.insert(sample(ProfileDb::class.java).copy(id = USER, time = Instant.fromEpochSeconds(1)))
        assertEquals(USER, manager.refreshProfile()!!.id)
    }

    @Test
    fun notificationSettingsThatCouldNotBeSentAreReportedAsNotSaved() = runBlocking {
        dao.insert(sample(ProfileDb::class.java).copy(id = USER, time = Instant.fromEpochSeconds(1)))
        // Pending operations get their own in-memory database, registered in Koin below.
        val pendings = Room.inMemoryDatabaseBuilder(app, PendingDatabase::class.java).allowMainThreadQueries().build().pendingDao()
        // offline: nothing listens at the API's address
        val api = Retrofit.Builder().baseUrl("http://127.0.0.1:1/").addConverterFactory(GsonConverterFactory.create()).build()
            .create(AccountApi::class.java)
        // loadKoinModules adds to the context setUp started. PendingManager's first argument is
        // then resolved from that context by type.
        loadKoinModules(module { single<AtAccountManager> { account }; single { dao }; single { pendings }; single { api } })
        val settings = NotificationSettingsManagerImpl(
            manager,
            PendingManager(KoinContextHandler.get().get(), pendings,
                TooManyRequestsExecutor(object : TooManyRequestsExecutor.UserFeedback { override fun invoke() = Unit }),
                AndroidResourceProvider(app), MessageManagerHolder()),
            webPush,
            object : EventManager() {
                override val isEnabled = false
                override fun trackEvent(event: AuthorTodayEvent) = Unit
            },
        )
        // Flipping bellNewWorks guarantees that the saved settings differ from the current ones.
        val current = manager.refreshProfile()!!.notificationSettings
        // Port 1 on localhost refuses the connection, so sending fails and saveSettings is
        // expected to throw.
        assertTrue(runCatching { settings.saveSettings(current.copy(bellNewWorks = !current.bellNewWorks)) }.isFailure)
    }
}
