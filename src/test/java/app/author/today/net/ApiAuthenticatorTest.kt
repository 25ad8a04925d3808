/*
 * Sends real OkHttp calls through ApiAuthenticator to a MockWebServer and checks when a 401 leads
 * to a token refresh. The Account double counts its refresh calls and always returns one fixed
 * result, while the code field in each 401 body decides whether a refresh is tried. Koin, holding
 * only a Gson, and the mock server are both started before each test and stopped after it.
 */
package app.author.today.net

import android.app.Application
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.net.processing.ApiAuthenticator
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.datetime.Instant
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Sign-in token refresh: a 401 for a stale token is answered once with the refreshed token. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiAuthenticatorTest {

    /**
     * Always reports user 7 as signed in and answers every refresh with the same result; refreshes
     * counts the calls.
     */
    private class Account(private val refreshed: Result<String>) : AtAccountManager {
        var refreshes = 0
        override val userId = 7
        override val isLoggedIn = true
        override val login = "old"
        override val loggedInFlow: Flow<Boolean> = MutableStateFlow(true)
        /**
         * also runs after the result is chosen, so the count rises on every call, whether the
         * result is a success or a failure.
         */
        override suspend fun refresh(): Result<String> = refreshed.also { refreshes++ }
        override suspend fun saveSession(login: String, token: String, userId: Int, authorizationCookie: Pair<String, Instant?>?, expires: Instant?) = Unit
        override fun logout() = Unit
    }

    private val server = MockWebServer()

    @Before
    fun setUp() {
        // Koin gets a single Gson and nothing else.
        startKoin { modules(module { single { Gson() } }) }
        server.start()
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    /**
     * A 401 with a JSON body whose code field is the given value; the tests vary only this code
     * and the response headers.
     */
    private fun error401(code: String) = MockResponse().setResponseCode(401)
        .setHeader("Content-Type", "application/json")
        .setBody("""{"code":"$code","message":"no","isSuccessful":false}""")

    /**
     * Each call builds a new client and authenticator around the given account and sends the old
     * bearer token first.
     */
    private fun get(account: Account): okhttp3.Response = OkHttpClient.Builder()
        .authenticator(ApiAuthenticator(account)).build()
        .newCall(Request.Builder().url(server.url("/v1/account/current-user")).header("Authorization", "Bearer old").build())
        .execute()

    @Test
    fun expiredTokenIsRefreshedOnceAndTheRequestRepeatedWithTheNewToken() {
        // The ExpiredToken 401 leads to one refresh, and the retry succeeds with the queued empty
        // body.
        server.enqueue(error401("ExpiredToken"))
        server.enqueue(MockResponse().setBody("{}"))
        val account = Account(Result.success("new"))

        assertEquals(200, get(account).code)
        assertEquals(1, account.refreshes)
        // The two recorded requests show the order: the first with the old token, the retry with
        // the refreshed one.
        assertEquals("Bearer old", server.takeRequest().getHeader("Authorization"))
        assertEquals("Bearer new", server.takeRequest().getHeader("Authorization"))

        // a second 401 after the refresh reaches the caller instead of looping
        server.enqueue(error401("InvalidToken"))
        // The first InvalidToken 401 also triggers a refresh, taking the count from 1 to 2, and
        // the retry's 401 is returned as it is.
        server.enqueue(error401("InvalidToken"))
        assertEquals(401, get(account).code)
        assertEquals(2, account.refreshes)
    }

    @Test
    fun otherUnauthorizedAnswersAreNotRefreshed() {
        val account = Account(Result.success("new"))
        // AuthorizationRequired does not lead to a refresh, so this 401 reaches the caller
        // unchanged.
        server.enqueue(error401("AuthorizationRequired"))
        assertEquals(401, get(account).code)
        // An ExpiredToken body whose response carries an Authorization header of guest is not
        // refreshed either, so the count stays at zero across both calls.
        server.enqueue(error401("ExpiredToken").setHeader("Authorization", "guest"))
        assertEquals(401, get(account).code)
        assertEquals(0, account.refreshes)
    }

    @Test
    fun failedRefreshFailsTheCall() {
        // Only one answer is queued, because the failed refresh ends the call before any retry.
        server.enqueue(error401("ExpiredToken"))
        try {
            get(Account(Result.failure(IllegalStateException("offline"))))
            fail("expected IOException")
        } catch (e: IOException) {
            // The refresh failure reaches the caller as an IOException whose cause holds the
            // original message.
            assertEquals("offline", e.cause?.message)
        }
    }
}
