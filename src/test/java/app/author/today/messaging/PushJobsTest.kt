package app.author.today.messaging

import android.app.Activity
import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import app.author.today.StartApp
import app.author.today.StartRunner
import app.author.today.core_common_api.CheckGoogleServices
import app.author.today.messaging.cloud_messaging.MessagingService
import app.author.today.messaging.data.repository.TokenHelper
import app.author.today.settings.koinGet
import app.author.today.settings.offMain
import app.author.today.settings.signIn
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.context.stopKoin
import org.koin.dsl.module
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Push messages and the push token, through the app's messaging service as Firebase calls it. */
@RunWith(StartRunner::class)
class PushJobsTest {

    /**
     * Stops the Koin context the app started, so the next test can start its own.
     */
    @After
    fun stopAppKoin() = stopKoin()

    @Test
    fun pushMessageIsShownAndOpensItsTarget() = StartApp().withApp { main ->
        signIn("reader")
        // Building through Robolectric runs the service's onCreate before messages arrive.
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        val message = RemoteMessage.Builder("sender@fcm.googleapis.com").setData(mapOf(
            "userId" to "1001", "contentTitle" to "New chapter", "contentText" to "A new chapter is out", "url" to "/work/1",
        )).build()
        // Firebase delivers messages on a thread of its own
        offMain { service.onMessageReceived(message) }
        // single() requires exactly one notification from the one message.
        val notification = shadowOf(main.getSystemService(NotificationManager::class.java)).allNotifications.single()
        assertEquals("New chapter", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        // Launches the notification's saved intent, as a tap would.
        val start = launch(shadowOf(notification.contentIntent).savedIntent)
        // the start screen opens the main shell, then the push's target in it
        val started = mutableListOf<Intent>()
        // Collects starts until there are two: the shell first, then the push's target.
        settle { shadowOf(start).nextStartedActivity?.let { started += it }; started.size > 1 }
        // the shell is single-task: its running instance gets the later start as a new intent
        val shell = Robolectric.buildActivity(Class.forName(started[0].component!!.className).asSubclass(Activity::class.java), started[0]).setup()
        // Each later start reaches the running shell through onNewIntent.
        started.drop(1).forEach { shell.newIntent(it) }
        assertTrue(screen(shell.get()), settle { "BookPageFragmentImpl" in screen(shell.get()) })
    }

    @Test
    fun newPushTokenIsSentToTheServer() = StartApp().withApp {
        signIn("reader")
        // A device with Google Play services (Robolectric installs no Play services package)
        loadKoinModules(module(override = true) {
            // override = true replaces the app's own binding for the rest of this test.
            factory<CheckGoogleServices> { object : CheckGoogleServices { override fun invoke() = true } }
        })
        Robolectric.buildService(MessagingService::class.java).create().get().onNewToken("fcm-token-1")
        val tokens = koinGet<TokenHelper>()
        // the token id is the one the server gave the token
        assertTrue(settle { tokens.getTokenIdOrNull() != null })
        // The stored token is the one passed to onNewToken.
        assertEquals("fcm-token-1", tokens.token)
    }
}
