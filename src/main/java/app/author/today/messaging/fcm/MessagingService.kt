package app.author.today.messaging.fcm

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import app.author.today.messaging.fcm.data.model.NotificationAction
import app.author.today.messaging.fcm.data.repository.NotificationRepository
import app.author.today.navigation.features.DeepLinkFeatureResolver
import app.author.today.navigation.features.NavigationFeatureRegistry
import app.author.today.navigation.features.ReaderFeature
import app.author.today.navigation_api.common.feature.NavigationTarget
import app.author.today.start.presentation.view.StartActivity
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type
import kotlin.random.Random
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import lib.common.core.navigation.api.model.Destination
import lib.common.core.network.api.config.ApiConfig
import lib.common.core.resources.R
import lib.common.core.user.domain.ArticleCache
import lib.common.core.user.domain.model.SecretCodeResult
import lib.common.core.utils.coroutines.AppDispatchers
import lib.common.core.utils.image.ImageLoader
import org.koin.core.KoinComponent
import org.koin.core.inject

/**
 * Firebase messaging service that turns data pushes into system notifications and hands the push
 * token to the repository. The token goes out once on each service creation and again on every
 * token refresh. The four dependencies are resolved lazily through Koin on first use, so none is
 * looked up until a push or token event needs it.
 */
internal class MessagingService : FirebaseMessagingService(), KoinComponent {
    
    companion object {
        
        /**
         * Matches URLs ending in /reader/<book> with an optional /<number> segment and trailing
         * slash: for "…/reader/123/45/" group 1 is "123" and group 3 is "45", while for
         * "…/reader/123" group 3 is null.
         */
        private val READER_URL_PATTERN = Regex("^.*/reader/(\\d+)(/(\\d+))?/?$")
        
    }
    
    /**
     * Holds the job launched in onCreate so onDestroy can cancel it.
     */
    private var scope: Job? = null
    
    private val cache: ArticleCache by inject()
    private val repository: NotificationRepository by inject()
    private val gson: Gson by inject()
    private val imageLoader: ImageLoader by inject()
    
    /**
     * Chooses a navigation target from the URL (an exact base URL goes to the registry root, a
     * reader URL goes to the reader with its ids, anything else goes to the deep-link resolver)
     * and wraps the StartActivity intent in a task stack. With FLAG_UPDATE_CURRENT, a request code
     * that matches an existing PendingIntent updates that one rather than creating another, so
     * callers pass distinct codes.
     */
    private fun createPendingIntent(url: String, requestCode: Int): PendingIntent {
        val feature: NavigationTarget = when {
            (url == ApiConfig.baseUrl) -> NavigationFeatureRegistry.create()
            (url.matches(regex = READER_URL_PATTERN)) -> {
                // The matches check above runs first, so find cannot return null here.
                val matchResult: MatchResult = (READER_URL_PATTERN.find(input = url))!!
                val bookId: Int = matchResult.groups[1]!!.value.toInt()
                // Group 3 is absent when the URL has no second number, which gives a null sequence
                // number.
                val sequenceNumber: Int? = matchResult.groups[3]?.value?.toIntOrNull()
                
                ReaderFeature.create(bookId = bookId, sequenceNumber = sequenceNumber)
            }
            
            else -> {
                DeepLinkFeatureResolver.fromUrl(url)
            }
        }
        
        // The cast throws ClassCastException if the target's screen is not a Destination.
        val nextIntent: Intent = StartActivity.createIntent(context = this, screen = (feature.screen as Destination))
        val pendingIntentBuilder: TaskStackBuilder = TaskStackBuilder.create(this)
        pendingIntentBuilder.addNextIntent(nextIntent)
        
        return pendingIntentBuilder.getPendingIntent(requestCode, PendingIntent.FLAG_UPDATE_CURRENT)
    }
    
    /**
     * Returns white for any string Color.parseColor rejects, e.g. "#zz".
     */
    private fun parseColor(colorString: String): Int {
        return try {
            Color.parseColor(colorString)
        } catch (exception: Exception) {
            r.a.a.c(exception)
            
            Color.WHITE
        }
    }
    
    
    @Suppress(names = ["BlockingMethodInNonBlockingContext"])
    private fun showNotification(data: Map<String, String>) {
        val userId: Int? = data["userId"]?.toIntOrNull()
        // Any failure while loading the profile becomes null, which leaves profileId null and
        // isPremium false, so the push is dropped below.
        val profile: SecretCodeResult? = runBlocking {
            (kotlin.runCatching {
                cache.loadProfile()
            }.getOrNull())
        }
        
        val profileId: Int? = (profile?.id)
        val isPremium: Boolean = (profile?.account?.isPremium ?: false)
        
        // skip pushes not addressed to the current user
        if ((userId == null) || (userId != profileId) || !isPremium) {
            return
        }
        
        val contentTitle: String = (data["contentTitle"] ?: "")
        val contentText: String = (data["contentText"] ?: "")
        
        val clickUrl: String = (data["url"] ?: "")
        val largeIconUrl: String = (data["largeIconUrl"] ?: "")
        val bigPictureUrl: String? = data["bigPictureUrl"]
        val groupName: String? = data["groupKey"]
        
        // String.toBoolean is true only for "true" in any letter case; any other present value
        // gives false, and an absent key gives true.
        val showTimestamp: Boolean = (data["showTimestamp"]?.toBoolean() ?: true)
        val playSound: Boolean = (data["playSound"]?.toBoolean() ?: true)
        val showBadge: Boolean = (data["showBadge"]?.toBoolean() ?: true)
        // Seconds; the default of 60·60·24·28 = 2,419,200 is 28 days.
        val timeToLife: Long = ((data["timeToLife"]?.toLongOrNull()) ?: (60L * 60L * 24L * 28L))
        
        val actionsString: String? = data["androidActionButtons"]
        
        val ledColor: String = ((data["ledColor"]) ?: "#ffffff")
        
        val actions: MutableList<NotificationCompat.Action> = mutableListOf()
        
        val ledColorValue: Int = parseColor(colorString = ledColor)
        
        // load big picture
        @Suppress(names = ["DeferredResultUnused"])
        val bigPictureBitmap: Bitmap? = runBlocking {
            (kotlin.runCatching {
                // Any exception becomes a null bitmap, which later means the big-picture style and
                // the large icon are skipped.
                imageLoader.loadBitmap(url = bigPictureUrl)
            }.getOrNull())
        }
        
        // load large icon
        @Suppress(names = ["DeferredResultUnused"])
        val largeIconBitmap: Bitmap? = runBlocking {
            (kotlin.runCatching {
                imageLoader.loadBitmap(url = largeIconUrl)
            }.getOrNull())
        }
        
        // creates all action buttons
        try {
            // The anonymous TypeToken subclass keeps the generic element type at runtime so Gson
            // builds NotificationAction objects rather than maps.
            val type: Type = object : TypeToken<List<NotificationAction>>() {}.type
            // Gson returns null for a null JSON string, so a push without the key yields no
            // actions. Malformed JSON throws into the catch below, and actions already added
            // before a mid-loop failure are kept.
            val notificationActions: List<NotificationAction>? = gson.fromJson<List<NotificationAction>>(actionsString, type)
            
            notificationActions?.forEach { notificationAction: NotificationAction ->
                val title: String = notificationAction.title
                val fullUrl: String = notificationAction.url.toAbsoluteUrl()
                // The action's hashCode becomes its PendingIntent request code, so actions with
                // different hashes do not overwrite each other's intents.
                val actionRequestCode: Int = notificationAction.hashCode()
                
                val pendingIntent: PendingIntent = createPendingIntent(fullUrl, actionRequestCode)
                // Icon resource 0 means the button has no icon.
                val action: NotificationCompat.Action = NotificationCompat.Action(
                    0,
                    title,
                    pendingIntent
                )
                
                actions.add(action)
            }
        } catch (exception: Exception) {
            r.a.a.c(exception)
        }
        
        val notificationManager: NotificationManager = (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // A push's groupKey becomes its channel id, so every distinct group gets its own channel,
        // while all of them share one name and description.
        val channelId: String = (groupName ?: getString(R.string.notification_channel_id))
        val channelDescription: String = getString(R.string.notification_channel_description)
        val channelName: String = getString(R.string.notification_channel_name)
        
        val context: Context = applicationContext
        val optColor: Int = ContextCompat.getColor(context, R.color.v2_color_main)
        
        // Channels exist only from Android O; creating a channel whose id already exists keeps the
        // importance it was first given, so playSound takes effect only the first time a channel
        // id is seen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            val importance: Int = if (playSound) NotificationManager.IMPORTANCE_HIGH else NotificationManager.IMPORTANCE_LOW
            val channel: NotificationChannel = NotificationChannel(channelId, channelName, importance)
            channel.description = channelDescription
            channel.lightColor = ledColorValue
            channel.lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            channel.vibrationPattern = longArrayOf(0L, 1000L, 500L, 1000L)
            channel.enableLights(true)
            channel.enableVibration(true)
            channel.setShowBadge(showBadge)
            notificationManager.createNotificationChannel(channel)
        }
        
        // A random id keeps each push as a separate notification and also serves as the content
        // intent's request code.
        val notificationId: Int = Random.nextInt()
        
        val notificationBuilder: NotificationCompat.Builder = NotificationCompat.Builder(applicationContext, channelId)
        // This priority only matters below Android O; from O the channel importance set above
        // decides.
        notificationBuilder.setPriority(NotificationCompat.PRIORITY_LOW)
        
        notificationBuilder.setWhen(System.currentTimeMillis())
        notificationBuilder.setSmallIcon(R.drawable.ic_notification)
        notificationBuilder.setContentTitle(contentTitle)
        notificationBuilder.setContentText(contentText)
        notificationBuilder.setContentInfo(channelName)
        notificationBuilder.setLights(ledColorValue, 300, 750)
        // Converts seconds to milliseconds, e.g. the default 2,419,200 s becomes 2,419,200,000 ms.
        notificationBuilder.setTimeoutAfter(timeToLife * 1000L)
        notificationBuilder.setShowWhen(showTimestamp)
        notificationBuilder.setAutoCancel(true)
        
        // An empty url means no content intent is attached.
        if (clickUrl.isNotEmpty()) {
            val fullUrl: String = clickUrl.toAbsoluteUrl()
            notificationBuilder.setContentIntent(createPendingIntent(fullUrl, notificationId))
        }
        
        // A loaded big picture takes precedence; otherwise text of 40 or more characters gets the
        // expandable big-text style.
        if (bigPictureBitmap != null) {
            val bigPictureStyle: NotificationCompat.BigPictureStyle = NotificationCompat.BigPictureStyle()
            bigPictureStyle.bigPicture(bigPictureBitmap)
            notificationBuilder.setStyle(bigPictureStyle)
        } else if (contentText.length >= 40) {
            val bigTextStyle: NotificationCompat.BigTextStyle = NotificationCompat.BigTextStyle()
            bigTextStyle.bigText(contentText)
            bigTextStyle.setBigContentTitle(contentTitle)
            notificationBuilder.setStyle(bigTextStyle)
        }
        
        
        if (largeIconBitmap != null) {
            notificationBuilder.setLargeIcon(largeIconBitmap)
        }
        
        notificationBuilder.setColor(optColor)
        
        for (action: NotificationCompat.Action in actions) {
            notificationBuilder.addAction(action)
        }
        
        @Suppress(names = ["UnnecessaryVariable"])
        val notification: Notification = notificationBuilder.build()
        notificationManager.notify(notificationId, notification)
    }
    
    /**
     * A null URL gives the base URL, and a URL already starting with the base is returned
     * unchanged. Anything else loses one leading slash and is appended to the base, so "/work/5"
     * becomes the base followed by "work/5".
     */
    private fun String?.toAbsoluteUrl(): String {
        if (this == null) {
            return ApiConfig.baseUrl
        }
        
        return (if (startsWith(prefix = ApiConfig.baseUrl)) this else "${ApiConfig.baseUrl}${removePrefix(prefix = "/")}")
    }
    
    /**
     * Sends the stored token each time the system creates the service, on a background dispatcher.
     */
    override fun onCreate() {
        super.onCreate()
        
        // init scope job and active it
        scope = CoroutineScope(context = SupervisorJob() + Dispatchers.Default).launch(context = AppDispatchers.background()) {
            repository.sendToken()
        }
    }
    
    /**
     * Cancels only the token job launched in onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        
        scope?.cancel()
    }
    
    /**
     * Every message goes through showNotification. A message without a numeric userId in its data
     * is dropped there.
     */
    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        val data: Map<String, String> = remoteMessage.data
        showNotification(data)
    }
    
    /**
     * GlobalScope ties the upload to no lifecycle, so onDestroy does not cancel it.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        
        // execute in unbound global scope in async detached mode
        GlobalScope.launch(context = AppDispatchers.background()) {
            repository.sendToken(token)
        }
    }
    
}
