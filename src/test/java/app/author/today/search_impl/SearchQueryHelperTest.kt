/*
 * Checks that SearchQueryHelper builds its search link from the server type it reads through Koin.
 * A fake repository returns whatever serverType the test holds, and every other member is inert or
 * empty. The test switches the type between two calls on one helper instance, so the helper has to
 * read the type on each build rather than once at construction.
 */
package app.author.today.search_impl

import android.app.Application
import app.author.today.core.shared_data.ServiceAppDataRepository
import app.author.today.core.shared_data.ServiceAppDataRepository.ServerType
import app.author.today.search_impl.uri_builder.SearchQueryHelper
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The site search link: built on the chosen server's site root, with the text URL-encoded. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SearchQueryHelperTest {

    /**
     * Mutable so the test can change servers after the helper exists; the helper sees it only
     * through getServerType.
     */
    private var serverType = ServerType.PROD

    private val repository = object : ServiceAppDataRepository {
        override val serverUrl = ""
        override val customServerUrl = ""
        override fun setServerUrl(url: String) = Unit
        override fun setCustomServerUrl(url: String) = Unit
        override fun getServerType() = serverType
        override fun getToken() = ""
        override fun setToken(token: String) = Unit
        override fun isDebugEnabled() = false
        override fun setDebugEnabled(debug: Boolean) = Unit
        override fun setServerType(type: ServerType) = Unit
    }

    @Before
    fun setUp() {
        // The helper reaches the fake only through this Koin module. Stopping Koin in tearDown
        // lets each test start a fresh context.
        startKoin { modules(module { single<ServiceAppDataRepository> { repository } }) }
    }

    @After
    fun tearDown() = stopKoin()

    @Test
    fun searchUrlFollowsServerAndEncodesText() {
        val helper = SearchQueryHelper()
        assertEquals("https://bookportal.example/search?q=abc", helper.buildSearchUrl("abc"))
        serverType = ServerType.DEV
        // The same helper now yields the other host. The space becomes %20 rather than +, and &
        // and ? are percent-encoded so they cannot split or end the query.
        assertEquals(
            "https://stg.test-server.example/search?q=war%20%26%20peace%3F",
            helper.buildSearchUrl("war & peace?")
        )
    }
}
