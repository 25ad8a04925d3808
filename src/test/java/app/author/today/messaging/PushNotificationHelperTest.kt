package app.author.today.messaging

import android.app.Notification
import android.app.NotificationManager
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import app.author.today.core.media.contract.ImageLoader
import app.author.today.core.messages.MessageManagerHolder
import app.author.today.core_shared_entities.entity.genres.GenreItem
import app.author.today.core_shared_entities.entity.profile.NotificationSettings
import app.author.today.core_shared_entities.entity.profile.Profile
import app.author.today.core_shared_entities.entity.profile.UserSex
import app.author.today.core_shared_entities.entity.profile.WorkPreferencesPreset
import app.author.today.core_shared_entities.genres.contract.GenreParser
import app.author.today.messaging.helpers.PushNotificationHelper
import app.author.today.net.data.auth.AtAccountManager
import app.author.today.profile.data.ProfileManager
import app.author.today.routing.uri.AtUriHelper
import app.author.today.routing.uri.UriRouter
import com.google.gson.Gson
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flowOf
import kotlinx.datetime.Instant
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File

/** A push message becomes a notification on its type's channel, only for the signed-in user with pushes on. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class PushNotificationHelperTest {

    private val app = RuntimeEnvironment.getApplication()
    private val manager = app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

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
        val images = object : ImageLoader {
            override fun request(builder: ImageLoader.RequestBuilder.() -> Unit) = Unit
            override suspend fun loadBitmap(imageUrl: String?, width: Int, height: Int): Bitmap? = null
            override suspend fun loadAll(uriList: List<Pair<String?, File>>) = Unit
            override fun load(target: ImageView, uri: String?, fallback: Int, placeholder: Int, error: Int, withDownsample: Boolean) = Unit
            override suspend fun loadWithErrorCallback(imageUrl: String, onError: () -> Drawable?): Bitmap? = null
            override fun configureCacheFile(persistenceCacheFile: File, cacheIfUnExist: Boolean, builder: ImageLoader.RequestBuilder.() -> Unit) = Unit
            override fun clear(target: ImageView) = Unit
        }
        val accounts = object : AtAccountManager {
            override val userId = 7
            override val isLoggedIn = true
            override val login = "user"
            override val loggedInFlow: Flow<Boolean> = flowOf(true)
            override suspend fun refresh(): Result<String> = Result.success("")
            override suspend fun saveSession(login: String, token: String, userId: Int, authorizationCookie: Pair<String, Instant?>?, expires: Instant?) = Unit
            override fun logout() = Unit
        }
        val genres = object : GenreParser {
            override fun getGenres(): List<GenreItem> = emptyList()
        }
        val router = UriRouter(AtUriHelper(profiles), accounts, app, MessageManagerHolder(), genres)
        return PushNotificationHelper(profiles, images, Gson(), app, router)
    }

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
        assertEquals("Awards", notification.channelId)
        assertEquals(app.getString(R.string.channel_awards), manager.getNotificationChannel("Awards").name)
        assertEquals("New award", notification.extras.getCharSequence(Notification.EXTRA_TITLE).toString())
        assertEquals(
            "A long message text that needs the big text style.",
            notification.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString()
        )
        assertTrue(notification.flags and Notification.FLAG_AUTO_CANCEL != 0)
    }

    @Test
    fun pushForAnotherUserOrWithPushesOffIsDropped() {
        helper().showNotification(push(8))
        helper(pushEnabled = false).showNotification(push(7))
        helper().showNotification(push(7) - "userId")

        assertTrue(shown().isEmpty())
    }
}
