/*
 * Builds an audio notification controller over one provider object and checks the actions it
 * attaches. The short layout has previous, play/pause and next, and the extended layout adds
 * rewind and forward. The play/pause icon switches with the play state. Only a notifying update
 * posts to the NotificationManager, and stop removes what was posted.
 */
package app.author.today.core_audio_notifications_impl

import android.app.Application
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import app.author.today.NoImages
import app.author.today.core_audio_notifications_api.AudioExtendedActionsIntentsProvider
import app.author.today.core_audio_notifications_api.AudioNotificationCommonActionsIntentsProvider
import app.author.today.core_audio_notifications_api.AudioNotificationController.ActionDescription
import app.author.today.core_audio_notifications_api.AudioShortListActionsIntentsProvider
import app.author.today.core_audio_notifications_api.PlayState
import app.author.today.core_audio_notifications_api.dto.NotificationInfo
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AudioNotificationControllerTest {

    private val context: Context = RuntimeEnvironment.getApplication()

    /**
     * Each action gets its own Intent action string, so the PendingIntents stay distinct in the
     * asserts even though all use request code 0.
     */
    private fun intent(action: String) =
        PendingIntent.getBroadcast(context, 0, Intent(action), PendingIntent.FLAG_IMMUTABLE)

    /**
     * One object serves as all three providers, so the intents the controller attaches can be
     * compared with its fields.
     */
    private val providers = object : AudioNotificationCommonActionsIntentsProvider,
        AudioShortListActionsIntentsProvider, AudioExtendedActionsIntentsProvider {
        override val previousIntent = intent("previous")
        override val nextIntent = intent("next")
        override val playPauseDescription = ActionDescription(intent("playPause"), "play/pause")
        override val nextDescription = ActionDescription(nextIntent, "next")
        override val contentIntent = intent("open")
        override val rewindDescription = ActionDescription(intent("rewind"), "rewind")
        override val forwardDescription = ActionDescription(intent("forward"), "forward")
    }

    /**
     * Passing null for the extended provider selects the short layout; extended = true passes the
     * same object a third time.
     */
    private fun controller(extended: Boolean) = AudioNotificationControllerFactoryImpl(NoImages).create(
        context, "audio", "Audio", "Playback", providers, providers,
        if (extended) providers else null, withProgress = true, needSilence = true
    )

    private val info = NotificationInfo("Work", "Chapter 1", "Author", PlayState.PLAY)

    @Test
    fun actionsFollowTheLayoutAndThePlayState() {
        val short = controller(extended = false).updateNotification(info, withNotify = false).notification
        assertEquals(
            listOf(providers.previousIntent, providers.playPauseDescription.intent, providers.nextIntent),
            short.actions.map { it.actionIntent }
        )
        // In PLAY state the middle action shows the pause icon.
        assertEquals(android.R.drawable.ic_media_pause, short.actions[1].icon)
        assertEquals(providers.contentIntent, short.contentIntent)

        val extendedController = controller(extended = true)
        val paused = extendedController.updateNotification(info.copy(state = PlayState.PAUSE), withNotify = false).notification
        assertEquals(
            listOf("previous", "rewind", "play/pause", "forward", "next"),
            paused.actions.map { it.title.toString() }
        )
        // In PAUSE state play/pause, now third of five, shows the play icon.
        assertEquals(android.R.drawable.ic_media_play, paused.actions[2].icon)
    }

    @Test
    fun postsOnlyWhenAskedAndStopCancels() {
        val manager = shadowOf(context.getSystemService(NotificationManager::class.java))
        val controller = controller(extended = false)
        // withNotify = false builds the notification without posting it, so nothing is active yet.
        controller.updateNotification(info, withNotify = false)
        assertEquals(0, manager.size())
        val posted = controller.updateNotification(info)
        // The default update posts the same notification under the returned id.
        assertEquals(posted.notification, manager.getNotification(posted.id))
        // stop must cancel the posted notification, leaving none active.
        controller.stop()
        assertEquals(0, manager.size())
    }
}
