/*
 * Checks PushNotificationHelper directly under a plain Application: a data map shaped like a push
 * payload either becomes one notification or is dropped. Each call builds a fresh helper around
 * one fixed profile, so the payload's user id and the profile's web push flag decide the outcome.
 * The results are read through the Robolectric shadow of the system notification manager.
 */
package app.author.today.messaging

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import app.author.today.TestAccount
import app.author.today.NoImages
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.profile.NotificationSettings
import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.core_shared_entities.entity.profile.UserSex
import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset
import app.author.today.core_shared_entities.genres.contract.GenreParser
import app.author.today.messaging.helpers.PushNotificationHelper
import app.author.today.profile.data.ProfileManager
import app.author.today.routing.uri.AtUriHelper
import app.author.today.routing.uri.UriRouter
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A push message becomes a notification on its type's channel, only for the signed-in user with pushes on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PushNotificationHelperTest {

    /**
     * A plain Application, per the Config annotation, so the app's own application class is not
     * started.
     */
    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

    /**
     * The profile has id 7 and a web push flag taken from the argument; the profile manager
     * returns that same profile from every method, and the router is built from real parts with no
     * genres.
     */
    private fun helper(pushEnabled: Boolean = true): PushNotificationHelper {
        val user = Profile(
            7, "user", "User", "", "", "", "", UserSex.None, emptyList(), null, null, WorkPreferencesPreset.All,
            emptyList(), emptyList(), false, false, false, "", null, true, false, false,
            NotificationSettings(webPushEnabled = pushEnabled), false, 0, false,
        )
        val profiles = object : ProfileManager {
            override suspend fun refreshProfile(): Profile? = user
            override fun observeProfile(): Flow<Profile?> = flowOf(user)
            override fun getProfile(): Profile = user
        }
        val accounts = TestAccount(login = "user")
        val genres = object : GenreParser {
            override fun getGenres(): List<GenreItem> = emptyList()
        }
        val router = UriRouter(AtUriHelper(profiles), accounts, app, MessageManagerHolder(), genres)
        return PushNotificationHelper(profiles, NoImages, Gson(), app, router)
    }

    /**
     * groupKey names the channel the notification should go to, and the default text is what the
     * test expects back in the big text extra.
     */
    private fun push(userId: Int, text: String = "A long message text that needs the big text style.") = mapOf(
        "userId" to userId.toString(),
        "contentTitle" to "New award",
        "contentText" to text,
        "groupKey" to "Awards",
    )

    private fun shown(): List<Notification> = shadowOf(manager).allNotifications

    @Test
    fun pushForTheUserIsShownOnItsTypeChannel() {
        helper().showNotification(push(7))

        val notification = shown().single()
        // The channel id equals the payload's groupKey, and the helper must have created that
        // channel under the localized awards name.
        assertEquals("Awards", notification.channelId)
        assertEquals(app.getString(R.string.channel_awards), manager.getNotificationChannel("Awards").name)
        assertEquals("New award", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(
            "A long message text that needs the big text style.",
            notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()
        )
        // Auto-cancel must be set so that tapping the notification removes it.
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
    }

    @Test
    fun pushForAnotherUserOrWithPushesOffIsDropped() {
        // Three payloads, each with one reason to be dropped: user 8 is not the profile's 7,
        // pushes are off for the profile, and the last payload has no userId at all.
        helper().showNotification(push(8))
        helper(pushEnabled = false).showNotification(push(7))
        helper().showNotification(push(7) - "userId")

        assertTrue(shown().isEmpty())
    }
}
