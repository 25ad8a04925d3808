/*
 * Checks the text that each ExceptionMessageHandler returns from tryHandleException for network
 * exceptions and ServerError cases. Expected strings are read through the same Android resources
 * the handlers use. A handler returns null for an exception it does not cover. The last test loads
 * networkModule into a global Koin context and checks that each qualifier resolves to its handler
 * class. It stops Koin in a finally block so that later tests can start Koin again.
 */
package app.author.today.net

import android.app.Application
import android.content.Context
import app.author.today.core.resources_provider.AndroidResourceProvider
import app.author.today.net.exception.DefaultNetErrorHandler
import app.author.today.net.exception.MarksErrorHandler
import app.author.today.net.exception.ServerError
import app.author.today.net.exception.UserDirectedNetErrorHandler
import java.io.IOException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import app.author.today.core.messages.ExceptionMessageHandler
import app.author.today.core.resources_provider.ResourceProvider
import app.author.today.net.exception.ReaderMainErrorHandling
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.dsl.module

/** What the user reads for a server error or a missing network. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class NetErrorHandlersTest {

    private val context: Context = RuntimeEnvironment.getApplication()
    /**
     * One provider is shared by every handler under test, so handler output and expected text come
     * from the same resources.
     */
    private val resources = AndroidResourceProvider(context)
    private fun text(id: Int) = context.getString(id)

    @Test
    fun defaultHandlerNamesNetworkAndServerFailures() {
        val handler = DefaultNetErrorHandler(resources)
        // Each network exception type gets its own message; a plain IOException gets the general
        // one.
        assertEquals(text(R.string.error_unknown_host), handler.tryHandleException(UnknownHostException("api")))
        assertEquals(text(R.string.error_socket_timeout), handler.tryHandleException(SocketTimeoutException()))
        assertEquals(text(R.string.error_io), handler.tryHandleException(IOException()))
        assertEquals(text(R.string.J), handler.tryHandleException(ServerError.NotFound("x", "GET")))
        assertEquals(text(R.string.w), handler.tryHandleException(ServerError.ServerIsUnavailable(null, "GET")))
        assertEquals(text(R.string.l), handler.tryHandleException(ServerError.InvalidUsernameOrPassword("x", "POST")))
        // the server's own words where it explains itself
        assertEquals("update me", handler.tryHandleException(ServerError.VersionIsUnsupported("update me", "GET")))
        // An exception outside the handler's cases gives null rather than a generic message.
        assertNull(handler.tryHandleException(IllegalStateException()))
    }

    @Test
    fun specialisedHandlersOverrideOnlyTheirCase() {
        // UserDirectedNetErrorHandler replaces the text for NotFound.
        assertEquals(text(R.string.F), UserDirectedNetErrorHandler(resources).tryHandleException(ServerError.NotFound("x", "GET")))
        val marks = MarksErrorHandler(resources)
        // MarksErrorHandler replaces the text for InternalServerError.
        assertEquals(text(R.string.z), marks.tryHandleException(ServerError.InternalServerError("x", "POST")))
        // Cases MarksErrorHandler does not override keep the default network text, here the
        // unknown-host message.
        assertEquals(text(R.string.error_unknown_host), marks.tryHandleException(UnknownHostException()))
    }

    @Test
    fun networkModuleLoadsAndHandsOutEachHandlerByItsQualifier() {
        // networkModule does not declare a ResourceProvider itself, so the extra module supplies
        // the test's provider.
        val koin = startKoin { modules(networkModule, module { single<ResourceProvider> { resources } }) }.koin
        try {
            assertTrue(koin.get<ExceptionMessageHandler>(defaultNetErrorHandlerQualifier) is DefaultNetErrorHandler)
            assertTrue(koin.get<ExceptionMessageHandler>(userDirectedNetErrorHandlerQualifier) is UserDirectedNetErrorHandler)
            assertTrue(koin.get<ExceptionMessageHandler>(marksErrorHandlerQualifier) is MarksErrorHandler)
            assertTrue(koin.get<ExceptionMessageHandler>(readerMainErrorHandlingQualifier) is ReaderMainErrorHandling)
        } finally {
            // Koin is global state; without stopKoin here, the next startKoin in the same run
            // would fail.
            stopKoin()
        }
    }
}
