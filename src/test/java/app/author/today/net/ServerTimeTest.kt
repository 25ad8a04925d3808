/*
 * Sends one request through ServerTimeInterceptor to a MockWebServer whose Date header is one hour
 * ahead of the local clock, then checks the delta that ServerTimeDeltaStorage holds. A second
 * storage is built over the same preferences delegate and handed to the conversion use cases. That
 * shows the delta lives in the "ServerTimeDelta" preferences rather than in one storage object.
 * The test then converts a fixed instant to server time and back.
 */
package app.author.today.net

import android.app.Application
import app.author.today.core.build_config.BuildConfigData
import app.author.today.core_shared_preferences.SharedPreferencesDelegate
import app.author.today.net.data.ServerTimeDeltaStorage
import app.author.today.net.processing.ServerTimeInterceptor
import app.author.today.net.use_cases.GetServerTimeDeltaImpl
import app.author.today.net.use_cases.LocalTimeToServerImpl
import app.author.today.net.use_cases.ServerTimeToLocalImpl
import java.time.ZoneOffset
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import kotlin.math.abs
import kotlinx.datetime.Instant
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** The server's Date header sets the stored clock delta that converts times both ways. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ServerTimeTest {

    @Test
    fun dateHeaderSetsTheDeltaUsedForConversions() {
        val prefs = SharedPreferencesDelegate(RuntimeEnvironment.getApplication(), BuildConfigData(1, "1"), "ServerTimeDelta")
        val storage = ServerTimeDeltaStorage(prefs)
        val server = MockWebServer()
        // RFC 1123 dates carry whole seconds only, so the header can be up to a second behind the
        // real instant.
        server.enqueue(MockResponse().setHeader("Date", DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC).plusHours(1))))
        server.start()
        OkHttpClient.Builder().addInterceptor(ServerTimeInterceptor(storage)).build()
            .newCall(Request.Builder().url(server.url("/")).build()).execute().close()
        server.shutdown()

        // 3_600_000 ms is the one hour added above; the 2_000 ms margin covers second truncation
        // and the time the call takes.
        assertTrue("delta ${storage.delta}", abs(storage.delta - 3_600_000) < 2_000)
        val delta = GetServerTimeDeltaImpl(ServerTimeDeltaStorage(prefs))
        // An arbitrary fixed instant of 1_000_000_000_000 ms.
        val local = Instant.fromEpochMilliseconds(1_000_000_000_000)
        val server1 = LocalTimeToServerImpl(delta).toServerTime(local)
        // Server time is local time plus the delta; for a delta of 3_600_000 ms this gives
        // 1_000_003_600_000 ms.
        assertEquals(storage.delta, server1.toEpochMilliseconds() - local.toEpochMilliseconds())
        // Converting back subtracts the same delta, so the round trip returns the original instant
        // exactly.
        assertEquals(local, ServerTimeToLocalImpl(delta).toLocalTime(server1))
    }
}
