/*
 * Forwards the system's audio-becoming-noisy broadcast, sent when audio output is about to switch
 * to the speaker, to onBecomeNoisy on eventHandler's thread. setRegistered turns the receiver on
 * and off, and the registered flag keeps those calls paired.
 */
package app.author.today.text_to_speech_impl.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Handler

import androidx.core.content.ContextCompat

class AudioBecomingNoisyManager(
    context: Context,
    private val eventHandler: Handler,
    private val onBecomeNoisy: () -> Unit
) {
    /**
     * The application context is used for both register and unregister, so the two calls match.
     */
    private val context = context.applicationContext
    private val receiver = AudioBecomingNoisyReceiver()
    private var registered = false

    fun setRegistered(enabled: Boolean) {
        if (enabled && !registered) {
            ContextCompat.registerReceiver(
                context,
                receiver,
                IntentFilter(android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY),
                ContextCompat.RECEIVER_EXPORTED
            )
            registered = true
        } else if (!enabled && registered) {
            context.unregisterReceiver(receiver)
            registered = false
        }
    }

    private inner class AudioBecomingNoisyReceiver : BroadcastReceiver(), Runnable {

        override fun onReceive(context: Context, intent: Intent) {
            if (android.media.AudioManager.ACTION_AUDIO_BECOMING_NOISY == intent.action) {
                eventHandler.post(this)
            }
        }

        override fun run() {
            // Rechecked on the handler thread, so a post queued before unregistering does nothing.
            if (registered) {
                onBecomeNoisy()
            }
        }
    }
}
