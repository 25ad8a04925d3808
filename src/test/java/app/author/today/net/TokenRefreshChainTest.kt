/*
 * Sends one request through an OkHttp client whose ApiAuthenticator wraps a real
 * AtAccountManagerImpl and AtAuthenticatorImpl. These talk to a MockWebServer through a Retrofit
 * UnauthorizedApi. The dispatcher answers 401 for the old token and lets the refresh succeed or
 * fail depending on refreshAccepted. It then serves the current user and accepts only the new
 * token. Each test starts with token "old" and user 7 in the account preferences and checks what
 * those preferences hold after the call. Koin holds only the Gson instance and is stopped after
 * each test along with the server.
 */
package app.author.today.net

import android.app.Application
import android.content.Context
import androidx.work.Configuration
import androidx.work.WorkManager
import androidx.work.multiprocess.RemoteWorkManager
import app.author.today.core.gson.InstantGsonAdapter
import app.author.today.net.data.api.UnauthorizedApi
import app.author.today.net.data.auth.account.AtAccountManagerImpl
import app.author.today.net.data.auth.account.AtAccountPrefsHelper
import app.author.today.net.data.auth.authorization.AtAuthenticatorImpl
import app.author.today.net.processing.ApiAuthenticator
import app.author.today.net.processing.TooManyRequestsExecutor
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import java.util.concurrent.Executors
import kotlinx.datetime.Instant
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** A stale token is renewed through refresh-token and current-user, stored, and the request repeated; a rejected renewal signs out. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class TokenRefreshChainTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * The same Gson, with the Instant adapter, feeds both the Retrofit converter and the Koin
     * context.
     */
    private val gson: Gson = GsonBuilder().registerTypeAdapter(Instant::class.java, InstantGsonAdapter()).create()
    private val prefs = AtAccountPrefsHelper(context.getSharedPreferences("account", Context.MODE_PRIVATE))
    /**
     * The second test sets this to false before calling request(), so the refresh endpoint rejects
     * the token.
     */
    private var refreshAccepted = true

    @Before
    fun setUp() {
        startKoin { modules(module { single { gson } }) }
        // WorkManager keeps its instance across tests in one run
        runCatching { WorkManager.initialize(context, Configuration.Builder().setExecutor(Executors.newSingleThreadExecutor()).build()) }
        prefs.accountToken = "old"
        prefs.userId = 7
        // The order of branches matters: the two account paths are matched by path before the
        // token is checked. So a refresh sent with "Bearer old" succeeds, while the same token on
        // any other path gets ExpiredToken.
        server.dispatcher = object : Dispatcher() {
            override fun dispatch(request: RecordedRequest): MockResponse {
                val auth = request.getHeader("Authorization")
                // Error bodies use a JSON shape with code, message and isSuccessful; only the code
                // differs between the refresh rejection and the stale token.
                fun error(code: String) = MockResponse().setResponseCode(401).setHeader("Content-Type", "application/json")
                    .setBody("""{"code":"$code","message":"no","isSuccessful":false}""")
                return when {
                    request.path == "/v1/account/refresh-token" ->
                        if (refreshAccepted && auth == "Bearer old") MockResponse().setBody("""{"token":"new"}""") else error("InvalidToken")
                    request.path == "/v1/account/current-user" -> MockResponse().setBody("""{"id":7,"reputation":0}""")
                    // Any other path succeeds only with the renewed token.
                    auth == "Bearer new" -> MockResponse().setBody("{}")
                    else -> error("ExpiredToken")
                }
            }
        }
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    /**
     * Builds a fresh API, authenticator and account manager for each call, then returns only the
     * final status code.
     */
    private fun request(): Int {
        val api = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create(gson)).build()
            .create(UnauthorizedApi::class.java)
        val authenticator = AtAuthenticatorImpl(prefs, api, TooManyRequestsExecutor(object : TooManyRequestsExecutor.UserFeedback {
            override fun invoke() = Unit
        }))
        val account = AtAccountManagerImpl(authenticator, prefs, RemoteWorkManager.getInstance(context), null) { it }
        // OkHttp calls the authenticator when it gets a 401; the first request always carries
        // "Bearer old", so the first answer is ExpiredToken.
        return OkHttpClient.Builder().authenticator(ApiAuthenticator(account)).build()
            .newCall(Request.Builder().url(server.url("/v1/work/1/meta-info")).header("Authorization", "Bearer old").build())
            .execute().use { it.code }
    }

    @Test
    fun staleTokenIsRenewedAndStored() {
        // Trace: 401 ExpiredToken, then refresh-token returns "new", then current-user returns id
        // 7, then the retry with "Bearer new" gets 200.
        assertEquals(200, request())
        assertEquals("new", prefs.accountToken)
        assertEquals(7, prefs.userId)
    }

    @Test
    fun rejectedRenewalSignsOut() {
        refreshAccepted = false
        // The refresh answers 401 InvalidToken, so no retry succeeds and the caller sees the 401.
        assertEquals(401, request())
        // A rejected renewal clears the stored token and resets the user id to -1.
        assertEquals(null, prefs.accountToken)
        assertFalse(prefs.userId != -1)
    }
}
