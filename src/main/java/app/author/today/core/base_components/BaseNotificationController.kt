package app.author.today.core.base_components

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat

/**
 * Base of the notification controllers: owns the channel, one shared builder and the notification id.
 * A fast-bar notification (progress that changes often) is posted silently, with low importance.
 */
abstract class BaseNotificationController(
    protected val context: Context,
    private val isFastBarNotification: Boolean = false,
) {

    /** Texts shown by the shared builder; subclasses override the ones they use. */
    protected open val primaryText: String = ""
    protected open val secondaryText: String = ""
    protected open val summaryText: String = ""

    /** Derived from the class name, so it stays the same between runs. */
    protected open val notificationId: Int = javaClass.name.hashCode()

    /**
     * One builder per controller, so updates reuse the same title, texts and flags.
     */
    private var builder: NotificationCompat.Builder? = null

    protected fun context(): Context = context

    protected fun notificationManager(): NotificationManagerCompat = NotificationManagerCompat.from(context)

    /** The shared builder, created (with the channel) on first use. */
    protected fun builder(): NotificationCompat.Builder = builder ?: createBuilder()

    /** Creates the shared builder if there is none yet and returns it. */
    protected fun createBuilder(): NotificationCompat.Builder {
        // Later calls return the same builder. Text overrides are read only on this first call,
        // and the channel is set up only once.
        builder?.let { return it }
        createChannel()
        // The channel id defaults to the class name, so each controller subclass gets its own
        // channel.
        return NotificationCompat.Builder(context, getChannelName())
            .setSmallIcon(android.R.drawable.stat_sys_download)
            .setOnlyAlertOnce(true)
            .setSilent(isFastBarNotification)
            .apply {
                if (primaryText.isNotEmpty()) setContentTitle(primaryText)
                if (secondaryText.isNotEmpty()) setContentText(secondaryText)
                if (summaryText.isNotEmpty()) setSubText(summaryText)
            }
            .also { builder = it }
    }

    private fun createChannel() {
        // Notification channels exist only from Android O (API 26); older versions post without
        // one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        // An existing channel is left as it is, so importance changes in code do not reach
        // channels already created.
        if (manager.getNotificationChannel(getChannelName()) != null) return
        val importance = if (isFastBarNotification) NotificationManager.IMPORTANCE_LOW else NotificationManager.IMPORTANCE_DEFAULT
        manager.createNotificationChannel(
            NotificationChannel(getChannelName(), getChannelTitle(), importance).apply {
                description = getChannelDescription()
                // The channel has no sound at any importance.
                setSound(null, null)
            }
        )
    }

    /** Channel id. */
    protected open fun getChannelName(): String = javaClass.name

    /** Channel name shown in the system settings. */
    protected open fun getChannelTitle(): String = primaryText.ifEmpty { javaClass.simpleName }

    protected open fun getChannelDescription(): String = summaryText

    data class ProgressInfo(val position: Long, val duration: Long)

    data class NotificationWithId(val id: Int, val notification: Notification)
}
