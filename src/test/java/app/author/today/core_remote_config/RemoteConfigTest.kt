/*
 * Checks remote config startup and its readers. RemoteConfigInitializer calls each listener's
 * prepare, activate and complete in order, or only its timeout when that comes first. It replays
 * the stages to listeners added later. Typed readers fall back to the defaults. A cached reader
 * keeps its first value, while an uncached one follows each fetch.
 */
package app.author.today.core_remote_config

import android.app.Application
import android.os.Looper
import app.author.today.core_remote_config.init.RemoteConfigInitializer
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RemoteConfigTest {

    /**
     * Each stage calls super first, so the base listener's own handling runs before the event is
     * recorded; onTimeout records without calling super.
     */
    private class Recorder(timeout: Long) : RemoteConfigInitializer.CompleteListener(timeout) {
        val events = mutableListOf<String>()
        override fun onPrepare() { super.onPrepare(); events += "prepare" }
        override fun onActivate() { super.onActivate(); events += "activate" }
        override fun onComplete() { super.onComplete(); events += "complete" }
        override fun onTimeout() { events += "timeout" }
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    @Test
    fun initializerNotifiesStagesInOrderAndDropsTimedOutListeners() {
        RemoteConfigInitializer.init()
        val waiting = Recorder(100)
        // A timeout of 0 must expire before initialization finishes, so only the timeout event is
        // expected.
        val impatient = Recorder(0)
        RemoteConfigInitializer.whenReady(waiting)
        RemoteConfigInitializer.whenReady(impatient)
        val deadline = System.currentTimeMillis() + 5000
        // Polls for up to 5 s, reading the list while holding the initializer object's monitor;
        // the looper pump after it runs the stage callbacks posted to the main thread.
        while (synchronized(RemoteConfigInitializer) { impatient.events.isEmpty() } && System.currentTimeMillis() < deadline) {
            Thread.sleep(50)
        }
        idle()

        assertEquals(listOf("timeout"), impatient.events)
        assertEquals(listOf("prepare", "activate", "complete"), waiting.events)
        val late = Recorder(100)
        RemoteConfigInitializer.whenReady(late)
        // Added after completion, this listener gets all three stages at once, with no looper pump
        // in between.
        assertEquals(listOf("prepare", "activate", "complete"), late.events)
        // the defaults XML is in place: typed readers see the code's own fallbacks
        assertEquals("Home", GetRemoteConfigString("launch_screen").getValue())
        assertEquals(16L, GetRemoteConfigLong("reader_font_size").getValue())
        assertEquals(true, GetRemoteConfigBoolean("reader_show_clock").getValue())
    }

    @Test
    fun cachedReaderKeepsItsFirstValueWhileUncachedFollowsTheConfig() {
        val config = FirebaseRemoteConfig.getInstance()
        // A zero fetch interval lets every fetchAndActivate fetch again instead of reusing the
        // last result.
        config.setConfigSettingsAsync(FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build())
        val cached = GetRemoteConfigString("app_theme")
        val uncached = GetRemoteConfigString("app_theme", withCache = false)

        config.setRemoteValues(mapOf("app_theme" to "Dark"))
        config.fetchAndActivate()
        assertEquals("Dark", await { cached() })
        assertEquals("Dark", await { uncached() })

        config.setRemoteValues(mapOf("app_theme" to "Light"))
        config.fetchAndActivate()
        assertEquals("Dark", await { cached() })
        assertEquals("Dark", cached.getValue())
        assertEquals("Light", await { uncached() })
        // The mapper sees the active string, so Light gives length 5.
        val custom = GetRemoteConfigCustom("app_theme", withCache = false) { it.length }
        assertEquals(5, await { custom() })
    }

    private fun <T> await(block: suspend () -> T): T {
        // Runs the suspend reader on Default while this thread keeps pumping the main looper for
        // up to 5 s; getCompleted throws if the result never arrives.
        val result = GlobalScope.async(Dispatchers.Default) { block() }
        val deadline = System.currentTimeMillis() + 5000
        while (!result.isCompleted && System.currentTimeMillis() < deadline) {
            idle()
            Thread.sleep(5)
        }
        @Suppress("OPT_IN_USAGE")
        return result.getCompleted()
    }
}
