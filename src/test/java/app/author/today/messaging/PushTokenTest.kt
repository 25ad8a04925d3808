/*
 * Exercises the messaging repository and manager against a local StubServer reached through
 * Retrofit, with small objects supplying the device token and the service checks. setUp builds a
 * fresh server, API, token helper and repository before each test. The two mutable fields let a
 * test turn off Google services or change the device's token before calling in. The server's
 * recorded push tokens are read back as kind and token pairs.
 */
package app.author.today.messaging

import android.app.Application
import androidx.work.multiprocess.RemoteWorkManager
import androidx.work.Configuration
import androidx.work.WorkManager
import app.author.today.TestAccount
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core_common_api.CheckGoogleServices
import app.author.today.core_common_api.CheckHuaweiServices
import app.author.today.core_remote_config.GetRemoteConfigString
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.messaging.data.repository.MessagingManagerImpl
import app.author.today.messaging.data.repository.MessagingRepositoryImpl
import app.author.today.messaging.data.repository.MessagingTokenHolderAdapter
import app.author.today.messaging.data.repository.TokenHelper
import app.author.today.net.data.api.MessagingControlApi
import com.google.gson.Gson
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import stubserver.StubServer
import java.util.concurrent.Executors

/** The push token is sent to the stand-in server, remembered as sent, and a refreshed token replaces the old one there. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PushTokenTest {

    private val app = RuntimeEnvironment.getApplication()
    private lateinit var server: StubServer
    private lateinit var api: MessagingControlApi
    private lateinit var helper: TokenHelper
    private lateinit var repository: MessagingRepositoryImpl
    /**
     * Read on each call of the repository's Google services check, so a test sets it before
     * syncing.
     */
    private var googleServices = true
    /**
     * Returned by the token holder each time it is asked, so changing it models the device getting
     * a new token.
     */
    private var deviceToken = "device-token-1"

    @Before
    fun setUp() {
        // WorkManager throws if it is initialized a second time in a process, so the failure is
        // swallowed; the single-thread executor runs its work off the test thread.
        runCatching { WorkManager.initialize(app, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build()) }
        server = StubServer.start()
        api = Retrofit.Builder().baseUrl(server.baseUrl).addConverterFactory(GsonConverterFactory.create()).build()
            .create(MessagingControlApi::class.java)
        val prefs = SharedPreferencesDelegate(app, BuildConfigData(1, "1.0"), "PushNotifications")
        helper = TokenHelper(prefs, object : MessagingTokenHolderAdapter {
            override suspend fun getToken() = deviceToken
        })
        // Apart from the service checks and the token source, the repository gets real parts: a
        // WorkManager-backed RemoteWorkManager and a remote config reader for its key.
        repository = MessagingRepositoryImpl(
            helper,
            object : CheckGoogleServices { override fun invoke() = googleServices },
            object : CheckHuaweiServices { override fun invoke() = false },
            api, Gson(), RemoteWorkManager.getInstance(app), GetRemoteConfigString("notifications_token_force_update"),
        )
    }

    /**
     * Stops the server after each test; setUp starts a new one, so recorded tokens do not carry
     * over.
     */
    @After
    fun tearDown() = server.stop()

    /**
     * Pairs each token on the server with its kind, so the assertions check both the push service
     * and the token.
     */
    private fun serverTokens() = server.state.pushTokens.map { it.kind to it.token }

    @Test
    fun tokenIsSentAndRememberedAsSent() = runBlocking {
        repository.syncToken()
        assertEquals(listOf("firebase" to "device-token-1"), serverTokens())
        // After a successful send the helper no longer marks the token as pending.
        assertFalse(helper.needSendTokenToServer)
        // A last update date is recorded, and the repository reports the token the device gave.
        assertNotNull(repository.getLastUpdateDate())
        assertEquals("device-token-1", repository.getMessagingToken())
    }

    @Test
    fun withoutPushServicesNothingIsSentAndNothingStaysPending() = runBlocking {
        // With the Huawei check always false, this leaves the device with no push service.
        googleServices = false
        repository.syncToken()
        assertTrue(serverTokens().isEmpty())
        // Nothing reaches the server, yet the token is not left marked as pending either.
        assertFalse(helper.needSendTokenToServer)
    }

    @Test
    fun refreshedTokenReplacesTheOldOneOnTheServer() = runBlocking {
        // The first sync puts device-token-1 on the server so there is an old token to replace.
        repository.syncToken()
        val accounts = TestAccount(login = "user")
        val manager = MessagingManagerImpl(
            api,
            object : CheckGoogleServices { override fun invoke() = true },
            object : CheckHuaweiServices { override fun invoke() = false },
            helper, accounts, repository,
        )
        // Changing the device token as well means any path that asks the device again also gets
        // the new token.
        deviceToken = "device-token-2"
        manager.updateToken("device-token-2")
        // A single entry remains, so the new token replaced the old one instead of being added
        // beside it.
        assertEquals(listOf("firebase" to "device-token-2"), serverTokens())
        assertEquals("device-token-2", helper.token)
    }
}
