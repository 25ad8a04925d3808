/*
 * Checks how the call() extension turns HTTP answers into ServerError subclasses. Each test queues
 * one canned answer on a local MockWebServer. It then runs one Retrofit interface method against
 * the server through call() inside runBlocking and inspects what is thrown or returned. setUp
 * starts Koin with a Gson single, then starts the server, then builds Retrofit on the server's
 * URL; tearDown shuts the server down and stops Koin.
 */
package app.author.today.net

import android.app.Application
import app.author.today.net.data.api.MonitoringApi
import app.author.today.net.data.api.WorksApi
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.call
import com.google.gson.Gson
import java.io.IOException
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/** Server answers become the ServerError the screens show a message for; transport failures pass through. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerErrorMappingTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own server and its own
     * answer queue.
     */
    private val server = MockWebServer()
    private lateinit var retrofit: Retrofit

    @Before
    fun setUp() {
        // startKoin fails if a context is already running, which is why tearDown must call
        // stopKoin before the next test starts Koin again.
        startKoin { modules(module { single { Gson() } }) }
        server.start()
        // server.url("/") needs a started server, so this line has to come after server.start().
        retrofit = Retrofit.Builder().baseUrl(server.url("/")).addConverterFactory(GsonConverterFactory.create()).build()
    }

    @After
    fun tearDown() {
        server.shutdown()
        stopKoin()
    }

    /**
     * The Content-Type header marks the body as JSON for the Gson converter.
     */
    private fun json(code: Int, body: String) =
        MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body)

    /**
     * Queues exactly one answer for exactly one checkApi call. The !! turns an unexpected success
     * into a failing test rather than a null result.
     */
    private fun failure(response: MockResponse): Throwable {
        server.enqueue(response)
        return runCatching { runBlocking { retrofit.create(MonitoringApi::class.java).checkApi().call() } }.exceptionOrNull()!!
    }

    @Test
    fun errorAnswersMapToTheirServerErrors() {
        // Both the status and the body's code go in. For example, a 401 whose code is UserIsBanned
        // is expected as AuthorizationRequired.
        assertTrue(failure(json(404, """{"code":"NotFound","message":"gone"}""")) is ServerError.NotFound)
        assertTrue(failure(json(401, """{"code":"UserIsBanned","message":"x"}""")) is ServerError.AuthorizationRequired)
        assertTrue(failure(json(403, """{"code":"InternalServerError","message":"x"}""")) is ServerError.ForbiddenInternalServerError)
        // An answer without a body still maps by its status alone.
        assertTrue(failure(MockResponse().setResponseCode(503)) is ServerError.ServerIsUnavailable)
        // This 429 has no body, so retryAfter can only come from the Retry-After header: "5"
        // becomes 5.
        val limited = failure(MockResponse().setResponseCode(429).setHeader("Retry-After", "5"))
        assertEquals(5, (limited as ServerError.TooManyRequests).retryAfter)
        // A non-JSON body on a 500 is expected as UndefinedServerError, not as a parsing
        // exception.
        assertTrue(failure(MockResponse().setResponseCode(500).setBody("<html>")) is ServerError.UndefinedServerError)
    }

    @Test
    fun invalidFieldsAndRateLimitAnswersKeepTheirMessageAndCall() {
        // invalidFields keeps a list of messages for each field name, so "email" maps to ["bad"].
        val invalid = failure(json(400, """{"code":"InvalidRequestFields","message":"Invalid email","invalidFields":{"email":["bad"]}}"""))
        assertEquals("Invalid email", (invalid as ServerError.InvalidRequestFields).message)
        assertEquals(listOf("bad"), invalid.invalidFields["email"])
        // The assertion message is the call string itself, so a failure shows which request was
        // recorded.
        assertTrue(invalid.call, invalid.call.endsWith("heartbeat"))
        // Here the body carries retryAfter 7, and 7 is expected.
        val limited = failure(json(429, """{"code":"TooManyRequests","message":"slow","rateLimit":5,"period":"Minute","retryAfter":7}"""))
        assertEquals("slow", (limited as ServerError.TooManyRequests).message)
        assertEquals(7, limited.retryAfter)
        assertTrue(limited.call, limited.call.endsWith("heartbeat"))
    }

    @Test
    fun successfulAnswerWithAFailedBodyIsAnError() {
        // The HTTP status is 200, but isSuccessful false makes the body's code pick the error:
        // PurchaseRequired, carrying the message "buy".
        server.enqueue(json(200, """{"url":"","code":"PurchaseRequired","message":"buy","isSuccessful":false}"""))
        val error = runCatching {
            runBlocking { retrofit.create(WorksApi::class.java).getAudiobookUrlPlayAudio(1, 2).call() }
        }.exceptionOrNull()
        assertTrue(error is ServerError.PurchaseRequired)
        assertEquals("buy", error!!.message)

        // A body with isSuccessful true is returned by call() as is.
        server.enqueue(json(200, """{"url":"http://x/a.mp3","isSuccessful":true}"""))
        assertEquals("http://x/a.mp3", runBlocking { retrofit.create(WorksApi::class.java).getAudiobookUrlPlayAudio(1, 2).call() }!!.url)
    }

    @Test
    fun noNetworkReachesTheCallerAsIOException() {
        // Once the server is shut down, the connection fails, and the IOException is expected to
        // reach the caller without being mapped.
        server.shutdown()
        assertTrue(failure(MockResponse()) is IOException)
    }
}
