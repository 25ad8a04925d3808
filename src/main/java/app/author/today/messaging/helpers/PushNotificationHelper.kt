/*
 * Turns an incoming push data map into a posted system notification, but only for the signed-in
 * user who has web push turned on. showNotification reads the payload keys with defaults, then
 * blocks while it loads the profile and two bitmaps. It parses optional action buttons from JSON,
 * makes sure a channel exists, then builds and posts the notification. Every tap target, main
 * content or button, goes through resolveSiteUrl and getScreenPendingIntent. These let the URI
 * router pick a screen, fall back to a web view screen, and wrap the result in a PendingIntent
 * that opens StartActivity.
 */
package app.author.today.messaging.helpers

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.graphics.Color
import android.net.Uri
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.author.today.core.extensions.toPendingIntentFlags
import app.author.today.core.media.contract.ImageLoader
import app.author.today.messaging.R
import app.author.today.messaging.data.model.PushActionButton
import app.author.today.navigation.features.WebViewFeature
import app.author.today.net.data.BaseSiteUrl
import app.author.today.profile.data.ProfileManager
import app.author.today.routing.uri.UriRouter
import app.author.today.start.presentation.view.StartActivity
import com.github.terrakok.cicerone.Screen
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import io.github.aakira.napier.Napier
import kotlinx.coroutines.runBlocking
import kotlin.random.Random

internal class PushNotificationHelper(
    private val profileManager: ProfileManager,
    private val imageLoader: ImageLoader,
    private val gson: Gson,
    private val context: Context,
    private val uriRouter: UriRouter,
) {

    fun showNotification(data: Map<String, String>) {
        val notificationUserId = data["userId"]?.toIntOrNull()
        // Blocks the calling thread until the profile is refreshed and read; if either step
        // throws, nothing is shown. A missing or non-numeric userId becomes null before the
        // comparison below.
        val profile = runBlocking { runCatching { profileManager.refreshProfile(); profileManager.getProfile() }.getOrNull() } ?: return
        if (notificationUserId == profile.id && profile.notificationSettings.webPushEnabled) {
            val contentTitle = data["contentTitle"].orEmpty()
            val contentText = data["contentText"].orEmpty()
            val url = data["url"].orEmpty()
            val largeIconUrl = data["largeIconUrl"].orEmpty()
            val bigPictureUrl = data["bigPictureUrl"]
            val groupKey = data["groupKey"]
            // String.toBoolean is true only for "true" in any letter case, so any other value
            // turns the flag off, while an absent key leaves it on.
            val showTimestamp = data["showTimestamp"]?.toBoolean() ?: true
            val playSound = data["playSound"]?.toBoolean() ?: true
            val showBadge = data["showBadge"]?.toBoolean() ?: true
            // Lifetime in seconds: it is multiplied by 1000 for setTimeoutAfter, so "60" gives
            // 60000 ms. A non-numeric value falls back to the default.
            val timeToLife = data["timeToLife"]?.toLongOrNull() ?: 2419200L
            val androidActionButtons = data["androidActionButtons"]
            val ledColor = data["ledColor"] ?: "#ffffff"
            val buttons = mutableListOf<NotificationCompat.Action>()
            val ledColorInt = parseLedColor(ledColor)
            // A failed load becomes null, which later just leaves out the big picture style or the
            // large icon instead of stopping the notification.
            val bigPicture = runBlocking { runCatching { imageLoader.loadBitmap(bigPictureUrl) }.getOrNull() }
            val largeIcon = runBlocking { runCatching { imageLoader.loadBitmap(largeIconUrl) }.getOrNull() }

            // A null button string makes Gson return null, so no buttons are added; a parse error
            // is logged and skipped, and buttons added before it are kept. Each button has icon 0
            // and uses its hashCode as request code, so its PendingIntent stays apart from buttons
            // whose hash differs.
            try {
                gson.fromJson<List<PushActionButton>>(
                    androidActionButtons,
                    object : TypeToken<List<PushActionButton>>() {}.type
                )?.forEach { pushActionButton ->
                    buttons.add(
                        NotificationCompat.Action(
                            0,
                            pushActionButton.buttonText,
                            getScreenPendingIntent(
                                resolveSiteUrl(pushActionButton.launchUrl),
                                pushActionButton.hashCode()
                            )
                        )
                    )
                }
            } catch (e: Exception) {
                Napier.e("", e)
            }

            val notificationManager =
                context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // The groupKey doubles as the channel id, so an unlisted key still gets its own
            // channel, though it carries the default name.
            val channelId = groupKey ?: context.getString(R.string.channel_default_id)
            val channelName = context.getString(
                when (groupKey) {
                    "CollectionUpdates" -> R.string.channel_collection_updates
                    "Awards" -> R.string.channel_awards
                    "NewArts" -> R.string.channel_new_arts
                    "NewCommentReplies" -> R.string.channel_new_comment_replies
                    "NewComments" -> R.string.channel_new_comments
                    "NewSubscribers" -> R.string.channel_new_subscribers
                    "NewWorks" -> R.string.channel_new_works
                    "SeriesUpdates" -> R.string.channel_series_updates
                    "WorkDiscounts" -> R.string.channel_work_discounts
                    "WorkPurchases" -> R.string.channel_work_purchases
                    "WorkUpdates" -> R.string.channel_work_updates
                    else -> R.string.channel_default_name
                }
            )

            val colorCompat = ContextCompat.getColor(context, R.color.notification_color)

            // Channels exist only from Android O. Creating an existing channel id again does not
            // change its importance, so the playSound value of the first push in a group decides
            // it.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val importance = if (playSound) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW
                val mChannel = NotificationChannel(
                    channelId,
                    channelName,  // 3. Важность уведомления.
                    importance
                ).apply {
                    description = channelName
                    lightColor = ledColorInt
                    lockscreenVisibility = Notification.VISIBILITY_PUBLIC
                    vibrationPattern = longArrayOf(0, 1000, 500, 1000)
                    enableLights(true)
                    enableVibration(true)
                    setShowBadge(showBadge)
                }
                notificationManager.createNotificationChannel(mChannel)
            }

            // A random id keeps each push as a separate notification instead of replacing an
            // earlier one, and it also serves as the content intent's request code.
            val id = Random.nextInt()
            val builder = NotificationCompat.Builder(context, channelId).apply {
                setDefaults(Notification.DEFAULT_ALL)
                setWhen(System.currentTimeMillis())
                setSmallIcon(R.drawable.ic_notification)
                setContentTitle(contentTitle)
                setContentText(contentText)
                setSubText(channelName)
                setLights(ledColorInt, 300, 750)
                setTimeoutAfter(timeToLife * 1000)
                setShowWhen(showTimestamp)
                setAutoCancel(true)
                if (url.isNotEmpty()) {
                    setContentIntent(getScreenPendingIntent(resolveSiteUrl(url), id))
                }
                // A loaded big picture takes priority. Otherwise text of 40 or more characters
                // gets the expandable text style, while 39-character text keeps the default
                // layout.
                if (bigPicture != null) {
                    setStyle(NotificationCompat.BigPictureStyle().bigPicture(bigPicture))
                } else if (contentText.length >= 40) {
                    setStyle(NotificationCompat.BigTextStyle().bigText(contentText).setBigContentTitle(contentTitle))
                }
                if (largeIcon != null) {
                    setLargeIcon(largeIcon)
                }
                setColor(colorCompat)
                buttons.forEach { addAction(it) }
            }

            notificationManager.notify(id, builder.build())
        }
    }

    /**
     * Null gives the bare site URL, and a path that already starts with it is kept. Anything else
     * loses one leading slash and is appended, so "/work/1" becomes the site URL followed by
     * "work/1".
     */
    private fun resolveSiteUrl(path: String?): String = path?.let {
        val siteUrl = BaseSiteUrl
        if (path.startsWith(siteUrl.url)) path else it.removePrefix("/").let { path -> siteUrl.url + path }
    } ?: BaseSiteUrl.url

    private fun getScreenPendingIntent(taskDestination: String, requestCode: Int): PendingIntent {
        var intent: PendingIntent? = null
        // The router's boolean result decides the screen: false falls back to a web view screen
        // for the same address. If it returns true without having run the callback, intent stays
        // null and checkNotNull throws.
        uriRouter.routeUri(Uri.parse(taskDestination)) {
            intent = buildScreenPendingIntent(it, requestCode)
        }.takeIf { it }
            ?: run {
                val createdIntent = WebViewFeature.create(taskDestination).load()
                intent = buildScreenPendingIntent(createdIntent, requestCode)
            }

        return checkNotNull(intent) { "Не удалось создать PendingIntent из $taskDestination" }
    }

    private fun buildScreenPendingIntent(it: Screen, requestCode: Int): PendingIntent {
        val screenIntent = StartActivity.createIntent(context, it)
        return TaskStackBuilder.create(context).run {
            addNextIntent(screenIntent)
            getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT.toPendingIntentFlags())
        }
    }

    /**
     * Color.parseColor throws on malformed input such as "red1"; the error is logged and white is
     * used.
     */
    private fun parseLedColor(ledHexColorString: String) = try {
        Color.parseColor(ledHexColorString)
    } catch (e: Exception) {
        Napier.e("", e)
        Color.WHITE
    }

    companion object
}
