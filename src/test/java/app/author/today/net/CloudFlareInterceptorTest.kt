/*
 * Runs GET requests through an OkHttp client built around ApiCloudFlareProtectInterceptor against
 * a local MockWebServer that is started before and shut down after each test. Each test queues
 * canned responses and then checks one of two things: the exception the call throws, or the status
 * code and the Cookie header the server recorded. The interceptor and the tests share one
 * CloudFlareCookiesHelper over a SharedPreferences file, so cookies a test saves before a call are
 * available to the interceptor during that call.
 */
package app.author.today.net

import android.app.Application
import android.content.Context
import app.author.today.core.navigation.AuthorTodayRouter
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.net.data.CloudFlareCookiesHelper
import app.author.today.net.exception.CloudFlareProtectionException
import app.author.today.net.processing.ApiCloudFlareProtectInterceptor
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
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** A CloudFlare challenge page stops the call once with a message; stored clearance cookies go out with each request. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CloudFlareInterceptorTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    private val server = MockWebServer()
    /**
     * The second test writes to this preferences file through the same helper instance that the
     * interceptor reads.
     */
    private val cookies = CloudFlareCookiesHelper(context.getSharedPreferences("CloudFlare_Cookie", Context.MODE_PRIVATE))
    private val client = OkHttpClient.Builder()
        .addInterceptor(ApiCloudFlareProtectInterceptor(cookies, AuthorTodayRouter(), AndroidResourceProvider(context)))
        .build()

    @Before
    fun setUp() = server.start()

    @After
    fun tearDown() = server.shutdown()

    /**
     * The "UA" agent is the same string the second test passes to saveCookies, so saved cookies
     * and outgoing requests use the same agent.
     */
    private fun get() = client.newCall(Request.Builder().url(server.url("/v1/home")).header("User-Agent", "UA").build()).execute()

    /**
     * A 403 with an HTML body is the challenge shape; the second test sends a 403 with a JSON body
     * to show the difference.
     */
    private fun challenge() = MockResponse().setResponseCode(403).setHeader("Content-Type", "text/html; charset=utf-8").setBody("<html>check</html>")

    @Test
    fun challengePageFailsTheCallOnceThenPassesThrough() {
        server.enqueue(challenge())
        try {
            get()
            // Reached only if get() returned a response instead of throwing.
            fail("expected the challenge to stop the call")
        } catch (e: CloudFlareProtectionException) {
            // The expected text is read from the same string resource the interceptor gets through
            // AndroidResourceProvider.
            assertEquals(context.getString(R.string.cloud_flare_protection_message), e.message)
        }
        // while the challenge screen is open, further challenge pages reach the caller as they are
        server.enqueue(challenge())
        // This time the 403 comes back as a normal response rather than an exception.
        assertEquals(403, get().code)
    }

    @Test
    fun storedClearanceCookiesAreSentAndApiForbiddenIsNoChallenge() {
        val host = server.url("/").let { "${it.scheme}://${it.host}" }
        cookies.saveCookies("UA", host, "cf_clearance=ok")
        server.enqueue(MockResponse().setResponseCode(403).setHeader("Content-Type", "application/json").setBody("{}"))
        // A 403 carrying JSON is returned as a status code and does not raise
        // CloudFlareProtectionException.
        assertEquals(403, get().code)
        // takeRequest returns the first request the server recorded, which is the GET above.
        assertEquals("cf_clearance=ok", server.takeRequest().getHeader("Cookie"))
    }
}
