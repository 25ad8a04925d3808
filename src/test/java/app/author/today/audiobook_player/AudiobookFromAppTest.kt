package app.author.today.audiobook_player

import android.app.Activity
import android.app.Notification
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.ListPopupWindow
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.test.platform.app.InstrumentationRegistry
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.audiobook_player.presentation.view.activity.AudiobookPlayerActivity
import app.author.today.audiobook_player.presentation.view.fragment.AudiobookPlayerFragment
import app.author.today.audiobook_player.presentation.view_models.ChapterViewModel
import app.author.today.core.extensions.formatSeconds
import app.author.today.feature_audio_player_service_impl.service.AudioPlayerService
import app.author.today.feature_sleep_timer_api.data.dto.SleepTimerInfo
import app.author.today.feature_sleep_timer_impl.domain.SleepTimer
import app.author.today.feature_sleep_timer_impl.presentation.view.dialog.SleepTimerDialogFragment
import app.author.today.feature_sleep_timer_impl.R as TimerR
import app.author.today.net.data.auth.AuthorizationManager
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.db.databases.user_library.dao.UserLibraryDao
import com.google.android.exoplayer2.ExoPlayer
import com.google.gson.JsonParser
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.KoinContextHandler
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The audiobook jobs from the app's start: the site's listen link opens the player, which drives AudioPlayerService. */
@RunWith(StartRunner::class)
class AudiobookFromAppTest {

    /** The service's progress timer would go on posting into later tests: it is destroyed as Android would. */
    @After
    fun stopAppKoin() {
        // Only tests that opened the player assigned the service.
        if (::service.isInitialized) {
            // a held playback thread is let go first: the service releases ExoPlayer at destroy, which waits for that thread
            shadowOf(exo().playbackLooper).let { if (it.isPaused) it.unPause() }
            service.onDestroy()
        }
        // Each test's app starts from a fresh Koin context.
        stopKoin()
    }

    private val app get() = RuntimeEnvironment.getApplication()

    private lateinit var service: AudioPlayerService

    /**
     * Opens [workId]'s listen link as a link from outside does; the service the app starts and binds is the real one
     * (Robolectric creates none). Robolectric's AudioTrack takes much of a chapter at once, so with [hold] ExoPlayer's playback
     * thread waits and the player keeps the state the service gave it.
     */
    private fun StartApp.openPlayer(workId: Int, hold: Boolean = true): FragmentActivity {
        // Created by hand and registered below as the answer to the app's bind, so the app and the
        // test share one instance.
        service = Robolectric.buildService(AudioPlayerService::class.java).create().get()
        // Held before anything is queued, so the state the service sets is still there when
        // asserted.
        if (hold) shadowOf(exo().playbackLooper).pause()
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(AudioPlayerService.createSilentStartIntent(app),
            ComponentName(app, AudioPlayerService::class.java), service.onBind(null))
        val start = launch(Intent(Intent.ACTION_VIEW, Uri.parse("${baseUrl}listen/$workId"))
            .setClassName(app, "app.author.today.start.presentation.view.StartActivity"))
        // The start screen may pass through other activities first; only the player is launched.
        var next = nextStarted(start)
        while (next != null && next.component?.className != AudiobookPlayerActivity::class.java.name) next = nextStarted(start)
        return launch(next ?: error("the listen link opened no player")) as FragmentActivity
    }

    /**
     * Reads the Kotlin lazy delegate field; taking its value creates the player if the service
     * hasn't yet.
     */
    private fun exo() = AudioPlayerService::class.java.getDeclaredField("exoPlayer\$delegate")
        .apply { isAccessible = true }.get(service).let { (it as Lazy<*>).value as ExoPlayer }

    /**
     * Null until the service has given the player a media item.
     */
    private fun url() = exo().currentMediaItem?.localConfiguration?.uri?.toString()

    @Suppress("UNCHECKED_CAST")
    private fun chapters(player: Activity) = (player.findViewById<RecyclerView>(R.id.recyclerView).adapter as ListAdapter<ChapterViewModel, *>).currentList

    /**
     * GET by default; a body turns it into a JSON POST, and a token adds a bearer header.
     */
    private fun StartApp.server(path: String, token: String? = null, body: String? = null): String =
        (URL(baseUrl + path).openConnection() as HttpURLConnection).run {
            token?.let { setRequestProperty("Authorization", "Bearer $it") }
            body?.let { requestMethod = "POST"; doOutput = true; setRequestProperty("Content-Type", "application/json"); outputStream.write(it.toByteArray()) }
            inputStream.readBytes().toString(Charsets.UTF_8)
        }

    private fun StartApp.playing(player: Activity): Boolean {
        // Checked apart from playback so a missing chapter list fails with its own message.
        assertTrue("chapters shown", settle { chapters(player).isNotEmpty() })
        return settle { url() != null && exo().playWhenReady }
    }

    @Test
    fun listenLinkOpensThePlayerWithTheServersChaptersAndPlaysTheChapterUrlInTheService() = StartApp().withApp {
        val player = openPlayer(9)
        assertEquals("AudiobookPlayerActivity / AudiobookPlayerFragment", screen(player))
        assertTrue(playing(player))
        val titles = JsonParser.parseString(server("v1/audiobook/9/content")).asJsonArray.map { it.asJsonObject["title"].asString }
        assertEquals(titles, chapters(player).map { it.title })
        // the app started the service, which prepared ExoPlayer with the first chapter's URL from the server
        assertTrue(generateSequence { shadowOf(app).nextStartedService }.any { it.component?.className == AudioPlayerService::class.java.name })
        assertEquals("${baseUrl}audio/9/901.wav", url())
        // the media notification the service runs in the foreground with
        val notification = shadowOf(service).lastForegroundNotification
        assertEquals(titles[0], notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertTrue(notification.actions.size >= 3)
    }

    @Test
    fun pauseNextChapterAndSpeedFromThePlayerScreenActOnTheService() = StartApp().withApp {
        val player = openPlayer(9)
        assertTrue(playing(player))
        player.findViewById<View>(R.id.playPause).performClick()
        assertTrue("paused", settle { !exo().playWhenReady })
        player.findViewById<View>(R.id.nextChapter).performClick()
        assertTrue("next chapter", settle { url() == "${baseUrl}audio/9/902.wav" })
        player.findViewById<View>(R.id.speed).performClick()
        val fragment = player.supportFragmentManager.fragments.first { it is AudiobookPlayerFragment }
        val speeds = AudiobookPlayerFragment::class.java.getDeclaredField("popupWindow").apply { isAccessible = true }.get(fragment) as ListPopupWindow
        // The item is chosen by its position in the speeds array, so "1.5x" must be one of its
        // entries.
        speeds.performItemClick(app.resources.getStringArray(R.array.speeds).indexOf("1.5x"))
        assertTrue("speed", settle { exo().playbackParameters.speed == 1.5f })
    }

    @Test
    fun sleepTimerDialogSetsTheServicesTimer() = StartApp().withApp {
        val player = openPlayer(9)
        assertTrue(playing(player))
        player.findViewById<View>(R.id.sleepTimer).performClick()
        val fragment = player.supportFragmentManager.fragments.first { it is AudiobookPlayerFragment }
        assertTrue(settle { fragment.childFragmentManager.fragments.any { it is SleepTimerDialogFragment } })
        val dialog = fragment.childFragmentManager.fragments.first { it is SleepTimerDialogFragment } as SleepTimerDialogFragment
        dialog.requireDialog().findViewById<View>(TimerR.id.action_button).performClick()
        val timer = KoinContextHandler.get().get<SleepTimer>()
        // set while the player is not yet playing, the timer waits for playback
        assertTrue("timer set", settle { timer.getInfo().timerState != SleepTimerInfo.SleepTimerWorkState.SleepTimerOff })
        // 30 min is 30 * 60 * 1000 = 1 800 000 ms, the duration set by pressing the action button
        // without choosing.
        assertEquals(30 * 60 * 1000L, timer.getInfo().duration)
    }

    @Test
    fun progressOfThePlayedChapterIsSavedAndQueuedForTheServer() = StartApp().withApp {
        var signedIn = false
        // The login runs on its own thread while settle polls the flag.
        Thread { runBlocking { KoinContextHandler.get().get<AuthorizationManager>().loginWithCode("reader", "reader-pass", "") }; signedIn = true }.start()
        assertTrue("signed in", settle { signedIn })
        // the silent chapter's position is saved as it plays, and the first save is sent
        openPlayer(9, hold = false)
        val input = queuedInput { it.getWorkInfosByTag("app.author.today.sync.pending.UpdateProgressTag9") }
        val saved = runBlocking { KoinContextHandler.get().get<UserLibraryDao>().getWorkInfo(9, KoinContextHandler.get().get<AtAccountManager>().userId) }
        assertTrue(saved?.lastChapterId in listOf(901, 902, 903))
        // the work's share sent: the chapters before the played one and its saved percent of its length
        val lengths = JsonParser.parseString(server("v1/audiobook/9/content")).asJsonArray.map { it.asJsonObject["id"].asInt to it.asJsonObject["duration"].asInt.coerceAtLeast(1) }
        val played = lengths.indexOfFirst { it.first == input.getInt("app.author.today.sync.pending.ChapterIdTag", 0) }
        // Example: lengths 100, 200, 300 with the second played at 50% give (100 + 100) / 600 =
        // 0.333. The -1.0 defaults make a missing key fail.
        val listened = lengths.take(played).sumOf { it.second } + lengths[played].second * input.getDouble("app.author.today.sync.pending.ChapterProgressTag", -1.0) / 100
        assertEquals(listened / lengths.sumOf { it.second }, input.getDouble("app.author.today.sync.pending.WorkProgressTag", -1.0), 1e-6)
    }

    @Test
    fun thePlayerScreenShowsTheLengthTheServerStatesForThePlayingChapter() = StartApp().withApp {
        val player = openPlayer(11, hold = false)
        val lengths = JsonParser.parseString(server("v1/audiobook/11/content")).asJsonArray
            .associate { it.asJsonObject["title"].asString to it.asJsonObject["duration"].asInt.formatSeconds() }
        val shown = { id: Int -> player.findViewById<TextView>(id).text.toString() }
        // once the service reports a position (its duration goes first), the length is the one it measured
        assertTrue("${shown(R.id.subtitleView)}: ${shown(R.id.durationView)} of ${shown(R.id.timeView)}, server $lengths",
            settle { shown(R.id.durationView) != "0:00" && shown(R.id.timeView) == lengths[shown(R.id.subtitleView)] })
    }

    /** A second launch of the shown player, for another work's chapter with autoplay, plays that chapter in the service. */
    @Test
    fun aSecondLaunchWithAutoplayPlaysTheRequestedChapter() = StartApp().withApp {
        val player = openPlayer(9)
        assertTrue(playing(player))
        // Delivered to the existing activity as a new intent, not as a fresh launch.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(player, AudiobookPlayerActivity.Screen(11, 1102, autoPlay = true).createIntent(app))
        assertTrue("${url()}", settle { url() == "${baseUrl}audio/11/1102.wav" && exo().playWhenReady })
    }
}
