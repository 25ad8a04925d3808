/*
 * Turns media button broadcasts into commands for this app's own playback service. onReceive
 * accepts only ACTION_MEDIA_BUTTON intents that carry a key event and a target service class name.
 * When that service declares the media button action, it is started directly with a copy of the
 * intent. Otherwise the receiver connects to it as a media browser service and dispatches the key
 * through a session controller. The companion builds pending intents carrying these extras, one
 * per key code, and lets the service side read back the key event and the extra bundle.
 */
package app.author.today.core_audio_notifications_api

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.service.media.MediaBrowserService
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.session.MediaControllerCompat
import android.support.v4.media.session.MediaSessionCompat
import android.support.v4.media.session.PlaybackStateCompat
import android.view.KeyEvent
import app.author.today.core.extensions.toPendingIntentFlags
import io.github.aakira.napier.Napier
import kotlin.reflect.KClass

class AtMediaButtonReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, srcIntent: Intent?) {
        if (srcIntent == null || Intent.ACTION_MEDIA_BUTTON != srcIntent.action) {
            Napier.d("Ignore unsupported intent: $srcIntent")
            return
        }
        // Works on a copy so the component and extras set below leave the delivered broadcast
        // intent untouched.
        val intent = Intent(srcIntent)
        // Both extras are written by buildMediaButtonPendingIntent; intents lacking either are
        // dropped quietly.
        if (!intent.hasExtra(Intent.EXTRA_KEY_EVENT) || !intent.hasExtra(EXTRA_SERVICENAME)) {
            Napier.d("Ignore unsupported intent: $intent")
            return
        }
        val extras = extras
        if (extras != null && serviceName != null) {
            intent.putExtra(EXTRA_BUNDLE, extras)
            intent.putExtra(EXTRA_SERVICENAME, serviceName)
        }
        val serviceName = intent.getStringExtra(EXTRA_SERVICENAME)!!
        // First choice is a service in this package with exactly that class name that declares
        // ACTION_MEDIA_BUTTON; the copied intent is then sent to it as a started service.
        val componentName = findServiceComponent(context, serviceName, Intent.ACTION_MEDIA_BUTTON)
        if (componentName != null) {
            intent.component = componentName
            try {
                context.startService(intent)
            } catch (throwable: Throwable) {
                Napier.e("", throwable)
            }
        } else {
            // Fallback: the same class must instead expose the media browser service interface; if
            // neither lookup matches, checkNotNull throws IllegalStateException.
            val mediaBrowserServiceName = intent.getStringExtra(EXTRA_SERVICENAME)!!
            @Suppress("DEPRECATION")
            val mediaBrowserService = findServiceComponent(
                context,
                mediaBrowserServiceName,
                MediaBrowserService.SERVICE_INTERFACE
            )
            checkNotNull(mediaBrowserService) {
                "Could not find any Service that handles " +
                        Intent.ACTION_MEDIA_BUTTON + " or implements a media browser service."
            }
            // goAsync keeps the broadcast alive after onReceive returns, until the callback calls
            // finish on this pending result.
            val pendingResult = goAsync()
            // The application context is used because MediaBrowserCompat must bind to the service,
            // which a receiver's own context may not do.
            val appContext = context.applicationContext
            val callback = MediaButtonConnectionCallback(appContext, intent, pendingResult)
            val mediaBrowser = MediaBrowserCompat(appContext, mediaBrowserService, callback, null)
            // Must be set before connect, since every callback path dereferences the browser with
            // !!.
            callback.setMediaBrowser(mediaBrowser)
            mediaBrowser.connect()
        }
    }

    /**
     * One-shot bridge from a browser connection to key dispatch; connected, suspended and failed
     * all end by disconnecting and finishing the pending result.
     */
    private class MediaButtonConnectionCallback(
        private val context: Context, private val intent: Intent,
        private val pendingResult: BroadcastReceiver.PendingResult
    ) : MediaBrowserCompat.ConnectionCallback() {
        private var mediaBrowser: MediaBrowserCompat? = null
        fun setMediaBrowser(mediaBrowser: MediaBrowserCompat?) {
            this.mediaBrowser = mediaBrowser
        }

        override fun onConnected() {
            // The session token is only available while connected, so the controller is built here
            // rather than in onReceive.
            val sessionToken = mediaBrowser!!.sessionToken
            val mediaController = MediaControllerCompat(context, sessionToken)
            val keyEvent = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
            mediaController.dispatchMediaButtonEvent(keyEvent)
            finishAndDisconnect()
        }

        /**
         * On suspension or failure the key event is dropped, but the broadcast is still released.
         */
        override fun onConnectionSuspended() {
            finishAndDisconnect()
        }

        override fun onConnectionFailed() {
            finishAndDisconnect()
        }

        /**
         * Disconnects first, then finishes, closing the goAsync window opened in onReceive.
         */
        private fun finishAndDisconnect() {
            mediaBrowser!!.disconnect()
            pendingResult.finish()
        }
    }

    companion object {
        private const val EXTRA_BUNDLE = "at.Bundle"
        private const val EXTRA_SERVICENAME = "at.ServiceName"
        private var serviceName: String? = null
        private var extras: Bundle? = null

        // Finds a service of this package with the given class name that handles the action
        private fun findServiceComponent(
            context: Context,
            className: String,
            action: String
        ): ComponentName? {
            val pm = context.packageManager
            val intent = Intent(action)
            intent.setPackage(context.packageName)
            // A service counts only if it both handles the action and has the exact class name;
            // the first match wins, and no match gives null.
            val resInfos = pm.queryIntentServices(intent, 0)
            val serviceInfo = resInfos.firstOrNull { it.serviceInfo.name == className }
            return serviceInfo?.let {
                ComponentName(
                    serviceInfo.serviceInfo.packageName,
                    serviceInfo.serviceInfo.name
                )
            }
        }

        /**
         * Builds the PendingIntent for a notification button; when fired it starts mbrComponent
         * through PendingIntent.getService with the key event, extra bundle and service class name
         * that onReceive expects.
         */
        fun buildMediaButtonPendingIntent(
            context: Context,
            mbrComponent: ComponentName,
            serviceClass: KClass<out Any>,
            action: Long,
            extraData: Bundle?
        ): PendingIntent {
            // Maps a PlaybackStateCompat action to a key code, for example ACTION_PLAY to
            // KEYCODE_MEDIA_PLAY; an action with no key mapping yields KEYCODE_UNKNOWN and is
            // rejected.
            val keyCode = PlaybackStateCompat.toKeyCode(action)
            if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                throw IllegalStateException("Cannot build a media button pending intent with the given action: $action")
            }

            val intent = Intent(Intent.ACTION_MEDIA_BUTTON)
            intent.component = mbrComponent
            intent.putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, keyCode))
            intent.putExtra(EXTRA_BUNDLE, extraData)
            intent.putExtra(EXTRA_SERVICENAME, serviceClass.java.name)

            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            // The key code doubles as the request code, so each button gets its own PendingIntent;
            // intents that differ only in extras would otherwise share one.
            return PendingIntent.getService(
                context,
                keyCode,
                intent,
                0.toPendingIntentFlags()
            )
        }

        /**
         * Never returns null: a missing intent or bundle yields an empty Bundle.
         */
        fun getExtraBundle(intent: Intent?): Bundle = intent?.getBundleExtra(EXTRA_BUNDLE) ?: Bundle()

        /**
         * Forwards a valid media button key event to the session's controller and returns it.
         * Returns null without side effects when the session, intent, action or key extra is
         * missing.
         */
        fun handleMediaButtonIntent(
            mediaSessionCompat: MediaSessionCompat?,
            intent: Intent?
        ): KeyEvent? {
            return if (mediaSessionCompat != null &&
                intent != null && Intent.ACTION_MEDIA_BUTTON == intent.action &&
                intent.hasExtra(Intent.EXTRA_KEY_EVENT)
            ) {
                val ke = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT)
                mediaSessionCompat.controller.dispatchMediaButtonEvent(ke)
                return ke
            } else null
        }
    }
}
